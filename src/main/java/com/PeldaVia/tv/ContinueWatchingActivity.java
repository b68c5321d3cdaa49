/*
 * Fills the shared grid with the titles the server returns for the signed-in user, and tags each
 * one as a movie or a series so the grid item carries a type. With no user id or no connection, it
 * shows the matching message in the empty view and sends no request. A failed or non-200 reply
 * shows the fetch error.
 */
package com.PeldaVia.tv;

import android.os.Bundle;

import com.PeldaVia.tv.models.WishItem;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.WishListApi;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.NetworkChecker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the signed-in user has started watching; signed out, the login message.
 */
public class ContinueWatchingActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_item_tv, "Continue Watching");
        setUpGrid();
        // A null id means nobody is signed in. This check comes before the network check, so a
        // signed-out user who is offline sees the login message.
        String userId = AdPolicy.getUserId(this);
        if (userId == null) {
            showEmpty(getString(R.string.please_login_first));
        } else if (!new NetworkChecker(this).isConnected()) {
            showEmpty(getString(R.string.no_internet));
        } else {
            ApiClient.getRetrofitInstance().create(WishListApi.class).getContinueWatching(AppConfig.API_KEY, userId)
                    .enqueue(new Callback<List<WishItem>>() {
                        @Override
                        public void onResponse(Call<List<WishItem>> call, Response<List<WishItem>> response) {
                            if (response.code() != 200 || response.body() == null) {
                                showEmpty(getString(R.string.fetch_error));
                                return;
                            }
                            for (WishItem entry : response.body()) {
                                // An isTvseries value of "0" makes the item a movie; any other
                                // value, such as "1", makes it tvseries.
                                items.add(item(entry.getVideoId(), entry.getTitle(),
                                        entry.getIsTvseries().equals("0") ? "movie" : "tvseries", entry.getThumbnailUrl()));
                            }
                            // Runs after the loop, so one notify covers every added entry. An
                            // empty list shows the empty view with this text.
                            showItems("No items here");
                        }

                        @Override
                        public void onFailure(Call<List<WishItem>> call, Throwable t) {
                            showEmpty(getString(R.string.fetch_error));
                        }
                    });
        }
    }
}
