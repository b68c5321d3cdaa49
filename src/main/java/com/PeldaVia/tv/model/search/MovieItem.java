/*
 * Holds one movie from a search result, with every field a string. The results screen reads its
 * id, title and picture URL to build a grid item tagged movie.
 */
package com.PeldaVia.tv.model.search;

public class MovieItem {
    private String id;
    private String title;
    private String imageUrl;
    private String releaseDate;
    private String runtime;
    private String isPaid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getIsPaid() {
        return isPaid;
    }
}
