/*
 * A plain holder filled through its setters, with every field a string. The suggestion adapter
 * reads the title and type of each instance.
 */
package com.PeldaVia.tv.model;

/**
 * A search suggestion; type is "movie", "tvseries" or "tv".
 */
public class ContentItem {
    private String id;
    private String title;
    private String type;
    private String imageUrl;
    private String releaseDate;
    private String runtime;
    private String isPaid;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Shown as the row's first line, and passed to the listener when the row is tapped.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shown under the title and passed to the click listener along with it.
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

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }
}
