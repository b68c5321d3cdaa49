/*
 * Fetches the remote config in one GET, with the API key sent in a header.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.network.model.config.ConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ConfigService {
    @GET("config")
    Call<ConfigResponse> getConfig(@Header("API-KEY") String apiKey);
}
