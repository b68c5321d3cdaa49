/*
 * Three provider sign-ins, each a form-encoded POST with the API key header that answers with the
 * user as an ApiResponse.
 */
package com.PeldaVia.tv.network.apis;

import android.net.Uri;

import com.PeldaVia.tv.network.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Sign-in with an identity that a provider has confirmed; the server creates the user on first use.
 */
public interface SocialLoginService {
    /**
     * imageUrl is a Uri, which Retrofit sends as its string form.
     */
    @FormUrlEncoded
    @POST("login/google")
    Call<ApiResponse> googleLogin(@Header("API-KEY") String apiKey, @Field("email") String email,
                                  @Field("uid") String uid, @Field("name") String name,
                                  @Field("image_url") Uri imageUrl, @Field("phone") String phone);

    /**
     * Parameters run name then uid, the reverse of googleLogin, so callers have to pass them in
     * this order.
     */
    @FormUrlEncoded
    @POST("login/facebook")
    Call<ApiResponse> facebookLogin(@Header("API-KEY") String apiKey, @Field("email") String email,
                                    @Field("name") String name, @Field("uid") String uid,
                                    @Field("image_url") Uri imageUrl);

    /**
     * Only email and phone are sent; this call has no uid and no name.
     */
    @FormUrlEncoded
    @POST("login/phone")
    Call<ApiResponse> phoneLogin(@Header("API-KEY") String apiKey, @Field("email") String email,
                                 @Field("phone") String phone);
}
