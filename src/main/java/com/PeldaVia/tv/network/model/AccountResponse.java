package com.PeldaVia.tv.network.model;

/**
 * The user's subscription: status "active" while a package runs, else "inactive".
 */
public class AccountResponse {
    private String status;
    private String packageTitle;
    private String expireDate;

    public String getStatus() {
        return status;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
