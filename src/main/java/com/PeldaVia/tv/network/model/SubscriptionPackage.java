/*
 * A subscription package as the server lists it; price stays text beside its currency, and days is
 * a whole number that is zero when the JSON lacks it.
 */
package com.PeldaVia.tv.network.model;

public class SubscriptionPackage {
    private String id;
    private String name;
    private String price;
    private String currency;
    private int days;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDays() {
        return days;
    }
}
