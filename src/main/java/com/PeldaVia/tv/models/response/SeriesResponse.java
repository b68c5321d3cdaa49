/*
 * A catalogue entry from SeriesService's movie and series endpoints, which answer one list of
 * these per page. Every field is a read-only String, so flags such as isTvseries, isPaid and
 * status are text, not booleans. Fields take their snake_case JSON keys through ApiClient's Gson,
 * and a key that is absent leaves its getter returning null.
 */
package com.PeldaVia.tv.models.response;

/**
 * A movie or TV series of a catalogue page; isTvseries is "1" for a series, status "1" when published.
 */
public class SeriesResponse {
    private String videosId;
    private String title;
    private String thumbnailUrl;
    private String posterUrl;
    private String release;
    private String description;
    private String runtime;
    private String videoQuality;
    private String isPaid;
    private String isTvseries;
    private String rating;
    private String url;
    private String genre;
    private String episodes;
    private String status;

    /**
     * The name is plural, so under snake_case naming the JSON key is videos_id, unlike WishItem's
     * video_id.
     */
    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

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

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    public String getGenre() {
        return genre;
    }

    public String getEpisodes() {
        return episodes;
    }

    public String getStatus() {
        return status;
    }
}
