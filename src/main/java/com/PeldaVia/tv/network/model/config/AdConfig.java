/*
 * Ad settings from the remote config, with separate banner, interstitial and app ids for each
 * supported network.
 */
package com.PeldaVia.tv.network.model.config;

/**
 * Ads are on when adsEnabled is "1"; adNetwork is "admob", "startApp" or "fan".
 */
public class AdConfig {
    /**
     * Gson keeps these initial values when the config omits the keys, so ads stay off and no
     * network is named; an explicit JSON null would still replace them.
     */
    private String adsEnabled = "0";
    private String adNetwork = "";
    private String admobBannerId;
    private String admobInterstitialId;
    private String facebookBannerId;
    private String facebookInterstitialId;
    private String startAppAppId;
    private String startAppDeveloperId;

    public String getAdsEnabled() {
        return adsEnabled;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public String getStartAppAppId() {
        return startAppAppId;
    }

    public String getStartAppDeveloperId() {
        return startAppDeveloperId;
    }
}
