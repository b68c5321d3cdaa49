/*
 * Root of the remote config answer. It carries the app and ad settings, the update info, and the
 * genre, country and TV category lists used for filters.
 */
package com.PeldaVia.tv.network.model.config;

import com.PeldaVia.tv.models.Country;
import com.PeldaVia.tv.models.Genre;
import com.PeldaVia.tv.models.TvCategory;

import java.util.List;

/**
 * The app's remote config. A new instance is the default: login not mandatory and ads off.
 */
public class ConfigResponse {
    private int version;
    /**
     * Initialised so that a new instance, or a config lacking these keys, still gives non-null
     * settings; apkUpdateInfo and the three lists have no default and can be null.
     */
    private AppConfig appConfig = new AppConfig();
    private AdConfig adsConfig = new AdConfig();
    private UpdateInfo apkUpdateInfo;
    private List<Genre> genres;
    private List<Country> countries;
    private List<TvCategory> tvCategories;

    public void setVersion(int version) {
        this.version = version;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AdConfig getAdsConfig() {
        return adsConfig;
    }

    public UpdateInfo getApkUpdateInfo() {
        return apkUpdateInfo;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public List<TvCategory> getTvCategories() {
        return tvCategories;
    }
}
