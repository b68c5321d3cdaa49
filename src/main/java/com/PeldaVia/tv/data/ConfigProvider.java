/*
 * Stores three objects under separate keys in one private preferences file. Gson turns each into
 * JSON on write and back into its class on read. read and write do all the work; the public
 * methods only pick the key and type. A delete writes null, which removes the key, so the matching
 * get returns null afterwards; getConfiguration then falls back to a new ConfigResponse.
 */
package com.PeldaVia.tv.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.PeldaVia.tv.network.model.AccountResponse;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.PeldaVia.tv.network.model.config.ConfigResponse;
import com.google.gson.Gson;

/**
 * Keeps the remote config, the signed-in user and their subscription status, as JSON in the
 * app's preferences.
 */
public class ConfigProvider {
    private static final String CONFIG = "config";
    private static final String USER = "user";
    private static final String ACTIVE_STATUS = "active_status";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ConfigProvider(Context context) {
        preferences = context.getSharedPreferences("config_provider", Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A missing key gives null without calling Gson.
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // putString with null removes the key. apply updates memory at once and writes to disk in
        // the background.
        preferences.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public void saveConfiguration(ConfigResponse configuration) {
        write(CONFIG, configuration);
    }

    /**
     * The stored config, or the default one (login not mandatory, ads off) before any is stored.
     */
    public ConfigResponse getConfiguration() {
        ConfigResponse configuration = read(CONFIG, ConfigResponse.class);
        return configuration != null ? configuration : new ConfigResponse();
    }

    public void saveUserData(ApiResponse user) {
        write(USER, user);
    }

    /**
     * Null when no user is stored, such as after deleteUserData.
     */
    public ApiResponse getUserData() {
        return read(USER, ApiResponse.class);
    }

    public void deleteUserData() {
        write(USER, null);
    }

    public void saveActiveStatus(AccountResponse status) {
        write(ACTIVE_STATUS, status);
    }

    public AccountResponse getActiveStatus() {
        return read(ACTIVE_STATUS, AccountResponse.class);
    }

    public void deleteActiveStatus() {
        write(ACTIVE_STATUS, null);
    }
}
