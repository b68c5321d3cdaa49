/*
 * One row of the wish list or the continue-watching list as the server sends it; it has no
 * setters, so its values come only from JSON parsing. Through ApiClient's Gson each field reads
 * its snake_case key, so videoId comes from video_id and isTvseries from is_tvseries. A key that
 * is absent leaves its getter returning null.
 */
package com.PeldaVia.tv.models;

/**
 * An entry of the wish list or the continue-watching list; isTvseries is "0" for a movie.
 */
public class WishItem {
    private String videoId;
    private String title;
    private String thumbnailUrl;
    private String release;
    private String description;
    private String runtime;
    private String videoQuality;
    private String isPaid;
    private String category;
    private String isTvseries;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * The release as text, not parsed into a date.
     */
    public String getRelease() {
        return release;
    }

    public String getDescription() {
        return description;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getCategory() {
        return category;
    }

    public String getIsTvseries() {
        return isTvseries;
    }
}
