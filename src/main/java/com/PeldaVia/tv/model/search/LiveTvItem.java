/*
 * Holds one channel from a search result; the results screen reads its id, title and picture URL
 * to build a grid item tagged tv.
 */
package com.PeldaVia.tv.model.search;

public class LiveTvItem {
    private String id;
    private String title;
    private String imageUrl;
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

    public String getIsPaid() {
        return isPaid;
    }
}
