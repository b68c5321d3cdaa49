/*
 * Holds one grid cell as plain Strings set one at a time, so nothing is parsed or checked here and
 * any field left unset stays null. Only id, title, type and imageUrl can be read back from it.
 */
package com.PeldaVia.tv.models;

/**
 * One cell of a grid: a movie, a TV series or a TV channel; type is "movie", "tvseries" or "tv".
 */
public class Item {
    private String id;
    private String title;
    private String type;
    private String imageUrl;
    private String posterUrl;
    /**
     * Kept as given, with no date parsing, so any format passes through unchanged.
     */
    private String releaseDate;
    private String description;
    private String runtime;
    private String quality;
    /**
     * Kept as text rather than a boolean, so its meaning depends on the string the caller stores.
     */
    private String isPaid;
    private String category;
    private String rating;
    private String url;
    private String genre;
    private String episodes;

    public String getId() {
        return id;
    }

    /**
     * Setters overwrite without checks; null is accepted and clears the value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the raw type string, or null if setType was never called.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }
}
