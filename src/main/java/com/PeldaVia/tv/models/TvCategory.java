/*
 * A live TV category choice from the config, read by id and title.
 */
package com.PeldaVia.tv.models;

public class TvCategory {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
