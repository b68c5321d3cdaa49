/*
 * Runs one search with the filters the caller put in the intent extras and shows every hit in the
 * shared grid. Movies come first, then series, then channels, each tagged with its kind so the
 * grid item carries a type. Missing int extras are sent as 0 and missing string extras as null.
 * Offline it shows the no-internet message; a failed or non-200 reply shows the fetch error.
 */
package com.PeldaVia.tv;

import android.content.Intent;
import android.os.Bundle;

import com.PeldaVia.tv.model.search.LiveTvItem;
import com.PeldaVia.tv.model.search.MovieItem;
import com.PeldaVia.tv.model.search.SearchContent;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.SearchApi;
import com.PeldaVia.tv.utils.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches with the extras q, type, range_from, range_to, genre_id, country_id and
 * tv_category_id, and shows the movies, series and channels found, or the empty view.
 */
public class SearchResultActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_item_tv, "Search results");
        setUpGrid();
        if (!new NetworkChecker(this).isConnected()) {
            showEmpty(getString(R.string.no_internet));
            return;
        }
        Intent intent = getIntent();
        // Each int extra defaults to 0 when the caller leaves it out, so a search by text alone
        // sends 0 for the range, genre, country and category.
        ApiClient.getRetrofitInstance().create(SearchApi.class).search(AppConfig.API_KEY,
                intent.getStringExtra("q"), intent.getStringExtra("type"),
                intent.getIntExtra("range_from", 0), intent.getIntExtra("range_to", 0),
                intent.getIntExtra("genre_id", 0), intent.getIntExtra("country_id", 0),
                intent.getIntExtra("tv_category_id", 0)).enqueue(new Callback<SearchContent>() {
            @Override
            public void onResponse(Call<SearchContent> call, Response<SearchContent> response) {
                if (response.code() != 200 || response.body() == null) {
                    showEmpty(getString(R.string.fetch_error));
                    return;
                }
                // The three loops keep the order movies, series, channels. For example, a search
                // that returns two movies and one channel gives a grid of three cells, with the
                // movies in the first two.
                for (MovieItem movie : response.body().getMovies()) {
                    items.add(item(movie.getId(), movie.getTitle(), "movie", movie.getImageUrl()));
                }
                for (MovieItem series : response.body().getTvSeries()) {
                    items.add(item(series.getId(), series.getTitle(), "tvseries", series.getImageUrl()));
                }
                for (LiveTvItem channel : response.body().getTvChannels()) {
                    items.add(item(channel.getId(), channel.getTitle(), "tv", channel.getImageUrl()));
                }
                // An answer with all three lists empty shows Nothing found.
                showItems("Nothing found");
            }

            @Override
            public void onFailure(Call<SearchContent> call, Throwable t) {
                showEmpty(getString(R.string.fetch_error));
            }
        });
    }
}
