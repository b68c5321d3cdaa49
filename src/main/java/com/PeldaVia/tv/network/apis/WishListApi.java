/*
 * Reads a user's wish list one page at a time, and their continue-watching list, which takes no
 * page and comes in a single answer.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.models.WishItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface WishListApi {
    @GET("wishlist")
    Call<List<WishItem>> getFavoriteList(@Header("API-KEY") String apiKey, @Query("user_id") String userId,
                                         @Query("page") int page);

    @GET("continue_watching")
    Call<List<WishItem>> getContinueWatching(@Header("API-KEY") String apiKey, @Query("user_id") String userId);
}
