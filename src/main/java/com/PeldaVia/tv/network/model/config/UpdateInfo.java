/*
 * Details of an APK update; versionCode is text, so it has to be parsed before it can be compared
 * with the installed version code.
 */
package com.PeldaVia.tv.network.model.config;

public class UpdateInfo {
    private String versionCode;
    private String versionName;
    private String description;
    private String apkUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
