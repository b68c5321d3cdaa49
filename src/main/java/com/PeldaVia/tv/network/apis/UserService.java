/*
 * Loads one user's profile by id, answered in the same ApiResponse shape as sign-in.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.network.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface UserService {
    @GET("user")
    Call<ApiResponse> getUserProfile(@Header("API-KEY") String apiKey, @Query("id") String userId);
}
