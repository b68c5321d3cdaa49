/*
 * Reads one user's subscription status and the list of packages on sale; AdPolicy stores the
 * status answer to decide on ads.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.network.model.AccountResponse;
import com.PeldaVia.tv.network.model.SubscriptionPackage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SubscriptionService {
    @GET("subscription/status")
    Call<AccountResponse> getActiveStatus(@Header("API-KEY") String apiKey, @Query("user_id") String userId);

    /**
     * Takes no user id, so every user gets the same package list.
     */
    @GET("subscription/packages")
    Call<List<SubscriptionPackage>> getPackages(@Header("API-KEY") String apiKey);
}
