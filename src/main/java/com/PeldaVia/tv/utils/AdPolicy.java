package com.PeldaVia.tv.utils;

import android.content.Context;

import com.PeldaVia.tv.AppConfig;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.SubscriptionService;
import com.PeldaVia.tv.network.model.AccountResponse;
import com.PeldaVia.tv.network.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Who is signed in and whether their subscription frees them from ads.
 */
public class AdPolicy {

    /**
     * The signed-in user's id, or null when signed out.
     */
    public static String getUserId(Context context) {
        ApiResponse user = new ConfigProvider(context).getUserData();
        return user == null ? null : user.getUserId();
    }

    /**
     * The stored subscription is active, so no ads are shown.
     */
    public static boolean isSubscribed(Context context) {
        AccountResponse status = new ConfigProvider(context).getActiveStatus();
        return status != null && "active".equals(status.getStatus());
    }

    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences("login_status", Context.MODE_PRIVATE).getBoolean("login_status", false);
    }

    /**
     * Forgets the login flag and the subscription status of the user who signed out.
     */
    public static void clearLoginState(Context context) {
        context.getSharedPreferences("login_status", Context.MODE_PRIVATE).edit().putBoolean("login_status", false).apply();
        new ConfigProvider(context).deleteActiveStatus();
    }

    public static boolean needsStatusCheck(Context context) {
        return getUserId(context) != null;
    }

    /**
     * Fetches the signed-in user's subscription status and stores it.
     */
    public static void checkStatus(Context context) {
        Context appContext = context.getApplicationContext();
        ApiClient.getRetrofitInstance().create(SubscriptionService.class)
                .getActiveStatus(AppConfig.API_KEY, getUserId(context))
                .enqueue(new Callback<AccountResponse>() {
                    @Override
                    public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            ConfigProvider provider = new ConfigProvider(appContext);
                            provider.deleteActiveStatus();
                            provider.saveActiveStatus(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountResponse> call, Throwable t) {
                    }
                });
    }
}
