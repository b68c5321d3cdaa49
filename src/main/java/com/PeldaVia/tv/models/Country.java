/*
 * A country filter choice from the config, read through its id and name only.
 */
package com.PeldaVia.tv.models;

public class Country {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
