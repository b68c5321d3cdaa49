/*
 * A live TV channel from one page of the TV list: its id, title and image.
 */
package com.PeldaVia.tv.network.model;

public class TvItemResponse {
    private String id;
    private String title;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
