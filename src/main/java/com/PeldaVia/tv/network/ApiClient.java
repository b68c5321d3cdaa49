package com.PeldaVia.tv.network;

import android.os.Handler;
import android.os.Looper;

import com.PeldaVia.tv.AppConfig;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for AppConfig.API_SERVER_URL. JSON fields are the model fields in
 * snake case, and callbacks run on the main thread.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.API_SERVER_URL)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.API_SERVER_URL)
                    .callbackExecutor(mainThread::post)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create()))
                    .build();
        }
        return retrofit;
    }
}
