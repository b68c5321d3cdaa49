/*
 * Email sign-in, sign-up and password reset, each a form-encoded POST that sends the API key in a
 * header and answers with an ApiResponse whose status tells success from error.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.network.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * Fields are URL-encoded into the request body, so the password is not part of the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Header("API-KEY") String apiKey, @Field("email") String email,
                            @Field("password") String password);

    @FormUrlEncoded
    @POST("signup")
    Call<ApiResponse> signUp(@Header("API-KEY") String apiKey, @Field("name") String name,
                             @Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("password_reset")
    Call<ApiResponse> resetPassword(@Header("API-KEY") String apiKey, @Field("email") String email);
}
