/*
 * Sends one request for the config, and proceed runs once, from whichever branch ends. Every
 * branch reads the config back from ConfigProvider instead of using the reply directly, so a fresh
 * save, an older stored copy and the built-in default all take the same path. proceed puts the
 * genre, country and category lists in the FilterData statics for other screens, then closes the
 * splash.
 */
package com.PeldaVia.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.ConfigService;
import com.PeldaVia.tv.network.model.config.ConfigResponse;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.FilterData;
import com.PeldaVia.tv.utils.NetworkChecker;
import com.PeldaVia.tv.utils.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: fetches the remote config and stores it, fills the filter choices, then opens
 * the sign-in screen when login is mandatory and nobody is signed in, else MainActivity. Offline
 * or on a failed request it goes on with the stored config.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ConfigProvider configProvider = new ConfigProvider(this);
        // Offline, the request is skipped and the stored or default config is used right away.
        if (!new NetworkChecker(this).isConnected()) {
            proceed(configProvider.getConfiguration());
            return;
        }
        ApiClient.getRetrofitInstance().create(ConfigService.class).getConfig(AppConfig.API_KEY)
                .enqueue(new Callback<ConfigResponse>() {
                    @Override
                    public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                        // A bad reply leaves the stored config untouched, so the previous copy
                        // remains in use.
                        if (response.code() == 200 && response.body() != null) {
                            configProvider.saveConfiguration(response.body());
                        }
                        proceed(configProvider.getConfiguration());
                    }

                    @Override
                    public void onFailure(Call<ConfigResponse> call, Throwable t) {
                        proceed(configProvider.getConfiguration());
                    }
                });
    }

    private void proceed(ConfigResponse configuration) {
        FilterData.genres = configuration.getGenres();
        FilterData.countries = configuration.getCountries();
        FilterData.tvCategories = configuration.getTvCategories();
        // Sign-in comes first only when both conditions hold: login is mandatory and no user is
        // signed in. With the default config, login is not mandatory, so the main screen opens.
        boolean signInFirst = configuration.getAppConfig().isMandatoryLogin() && !AdPolicy.isLoggedIn(this);
        startActivity(new Intent(this, signInFirst ? FirebaseSignUpActivity.class : MainActivity.class));
        // finish removes the splash, so pressing back on the next screen does not return here.
        finish();
    }
}
