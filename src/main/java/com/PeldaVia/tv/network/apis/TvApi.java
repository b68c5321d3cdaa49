/*
 * Pages through live TV channels, one list of TvItemResponse per page number, sent with the API
 * key header.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.network.model.TvItemResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface TvApi {
    @GET("tv")
    Call<List<TvItemResponse>> getTvList(@Header("API-KEY") String apiKey, @Query("page") int page);
}
