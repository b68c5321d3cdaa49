/*
 * Loads the signed-in user's profile from the server and fills the name, email and picture views
 * of the profile layout. Offline, a dialog shows the no-internet message and no request is made. A
 * reply other than a 200 with a body, and a failed request, each show their own error dialog.
 */
package com.PeldaVia.tv;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.UserService;
import com.PeldaVia.tv.network.model.ApiResponse;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.DialogHelper;
import com.PeldaVia.tv.utils.NetworkChecker;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's picture, name and email, as the server has them.
 */
public class ProfileActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_profile, "Profile");
        if (!new NetworkChecker(this).isConnected()) {
            new DialogHelper(this).showMessage(getString(R.string.no_internet));
            // Returning here leaves the views as the layout defines them.
            return;
        }
        ApiClient.getRetrofitInstance().create(UserService.class)
                .getUserProfile(AppConfig.API_KEY, AdPolicy.getUserId(this))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            ApiResponse user = response.body();
                            ((TextView) findViewById(R.id.userNameTv)).setText(user.getName());
                            ((TextView) findViewById(R.id.userEmailTv)).setText(user.getEmail());
                            // The account icon is shown while the picture loads, and again if
                            // loading fails.
                            Picasso.get().load(user.getImageUrl()).placeholder(R.drawable.ic_account_circle)
                                    .error(R.drawable.ic_account_circle).into((ImageView) findViewById(R.id.userIcon));
                        } else {
                            // DialogHelper needs the activity, so ProfileActivity.this is passed;
                            // inside the callback, this is the anonymous Callback.
                            new DialogHelper(ProfileActivity.this).showMessage(getString(R.string.fetch_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        new DialogHelper(ProfileActivity.this).showMessage(getString(R.string.failed_to_communicate));
                    }
                });
    }
}
