/*
 * Shows the user's favorites list as a three-column grid, paged from WishListApi.getFavoriteList.
 * Each request carries the app API key, the user id from AdPolicy as session token, and a page
 * number starting at 1. onCreate requests page 1 only when online and a user id exists. The scroll
 * listener requests the next page at the bottom of the grid, and swipe-to-refresh restarts at page
 * 1 through reloadWishList. loadWishList's callbacks turn each WishItem into an Item typed as
 * movie or tvseries, append it to the list passed to SeriesAdapter, step the page back after a
 * missed later page, and on failure show a dialog.
 */
package com.PeldaVia.tv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.PeldaVia.tv.adapters.SeriesAdapter;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.models.Item;
import com.PeldaVia.tv.models.WishItem;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.WishListApi;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.AppUtils;
import com.PeldaVia.tv.utils.DialogHelper;
import com.PeldaVia.tv.utils.GridSpacingItemDecoration;
import com.PeldaVia.tv.utils.NetworkChecker;
import com.PeldaVia.tv.utils.ThemeHelper;
import com.PeldaVia.tv.utils.ads.BannerAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemWishListActivity extends AppCompatActivity {
    public SeriesAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * True from the scroll listener's request until that page's callback runs, and the listener
     * starts nothing while it is true; the initial page-1 load leaves it false.
     */
    public boolean loading = false;
    /**
     * Last page asked for; it is lowered again when a later page comes back empty or fails, so the
     * next scroll repeats it.
     */
    public int page = 1;
    private final List<Item> items = new ArrayList<>();
    public ProgressBar progressBar;
    public ProgressBar itemProgressBar;
    public CoordinatorLayout coordinatorLayout;
    public TextView noItemText;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * User id from AdPolicy, read once in onCreate, where null means no signed-in user. It is sent
     * as the session token, and it also chooses which failure message is shown.
     */
    private String sessionToken;
    private RelativeLayout adView;

    /**
     * Swipe-to-refresh handler that clears the rows and asks for page 1 again with the stored
     * token; resetting page first makes replies for any pending later page stale. Unlike onCreate
     * it does not check for a null token, so with no user the request is still sent.
     */
    private void reloadWishList() {
        coordinatorLayout.setVisibility(View.GONE);
        page = 1;
        items.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();
        NetworkChecker checker = new NetworkChecker(ItemWishListActivity.this);
        if (checker.isConnected()) {
            loadWishList(sessionToken, page);
        } else {
            noItemText.setText(getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a banner only when the ad config has ads enabled as "1". "admob" matches in any case,
     * "startApp" and "fan" only exactly, and any other name loads nothing.
     */
    private void loadAd() {
        ConfigProvider configProvider = new ConfigProvider(ItemWishListActivity.this);
        com.PeldaVia.tv.network.model.config.AdConfig adConfig = configProvider.getConfiguration().getAdsConfig();
        if (adConfig.getAdsEnabled().equals("1")) {
            if (adConfig.getAdNetwork().equalsIgnoreCase("admob")) {
                BannerAds.loadAdMobBanner(this, adView);
            } else if (adConfig.getAdNetwork().equals("startApp")) {
                BannerAds.loadStartAppBanner(this, adView);
            } else if (adConfig.getAdNetwork().equals("fan")) {
                BannerAds.loadFacebookBanner(this, adView);
            }
        }
    }

    /**
     * Enqueues one page request. Both callbacks drop a reply whose page argument no longer equals
     * the page field, for example a page-2 reply arriving after a refresh set page to 1.
     */
    public void loadWishList(String sesstionToken, int page) {
        WishListApi wishListApi = ApiClient.getRetrofitInstance().create(WishListApi.class);
        Call<List<WishItem>> call = wishListApi.getFavoriteList(AppConfig.API_KEY, sesstionToken, page);
        call.enqueue(new Callback<List<WishItem>>() {
            @Override
            public void onFailure(Call<List<WishItem>> call, Throwable t) {
                // A page asked for before a refresh is dropped.
                if (page != ItemWishListActivity.this.page) {
                    return;
                }
                loading = false;
                itemProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // The message is chosen from the sessionToken field, not the sesstionToken
                // argument: the login prompt when no user id exists, the generic fetch error
                // otherwise.
                if (sessionToken == null) {
                    new DialogHelper(ItemWishListActivity.this).showMessage(ItemWishListActivity.this.getString(R.string.please_login_first_to_see_favorite_list));
                } else {
                    new DialogHelper(ItemWishListActivity.this).showMessage(ItemWishListActivity.this.getString(R.string.fetch_error));
                }
                // A later page goes back, so the next scroll asks for it again.
                if (ItemWishListActivity.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    ItemWishListActivity.this.page--;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<List<WishItem>> call, Response<List<WishItem>> response) {
                if (page != ItemWishListActivity.this.page) {
                    return;
                }
                // Only a 200 reply becomes rows; any other status takes the branch below, which
                // stops the spinners but shows no dialog.
                if (response.code() == 200) {
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // An empty first page shows "No items here". Empty later pages leave the list
                    // unchanged and are asked for again on the next scroll.
                    if (response.body().size() == 0 && ItemWishListActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noItemText.setText("No items here");
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    if (response.body().size() == 0 && ItemWishListActivity.this.page > 1) {
                        ItemWishListActivity.this.page--;
                    }
                    // Each WishItem maps to an Item using its video id, title, quality, release,
                    // description, runtime, paid flag, category and thumbnail URL, and the rows
                    // are appended after earlier pages.
                    for (int i = 0; i < response.body().size(); i++) {
                        final Item itemDetails = new Item();
                        itemDetails.setId(response.body().get(i).getVideoId());
                        itemDetails.setTitle(response.body().get(i).getTitle());
                        itemDetails.setQuality(response.body().get(i).getVideoQuality());
                        itemDetails.setReleaseDate(response.body().get(i).getRelease());
                        itemDetails.setDescription(response.body().get(i).getDescription());
                        itemDetails.setRuntime(response.body().get(i).getRuntime());
                        itemDetails.setIsPaid(response.body().get(i).getIsPaid());
                        itemDetails.setCategory(response.body().get(i).getCategory());
                        // A value of "0" means a movie, and any other value gives "tvseries"; a
                        // null getIsTvseries would throw here.
                        if (response.body().get(i).getIsTvseries().equals("0")) {
                            itemDetails.setType("movie");
                        } else {
                            itemDetails.setType("tvseries");
                        }
                        itemDetails.setImageUrl(response.body().get(i).getThumbnailUrl());
                        items.add(itemDetails);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Non-200 reply: on page 1 the empty view is shown; on a later page the page
                    // steps back, so a 404 on page 3 returns page to 2.
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (ItemWishListActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        ItemWishListActivity.this.page--;
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(ItemWishListActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before any load; a null value skips the first request and shows the login text
        // instead.
        sessionToken = AdPolicy.getUserId(ItemWishListActivity.this);

        // Logs one SELECT_CONTENT analytics event naming this screen each time the activity is
        // created.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "favs_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        adView = findViewById(R.id.adView);
        itemProgressBar = findViewById(R.id.item_progress_bar);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(50);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(ItemWishListActivity.this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(ItemWishListActivity.this, 2), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SeriesAdapter(ItemWishListActivity.this, items);
        recyclerView.setAdapter(adapter);
        // Next-page trigger: a scroll-state change while the grid cannot scroll down and no page
        // is pending raises page and requests it with the same token. For example, after page 1,
        // reaching the end requests page 2.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading) {
                        page++;
                        loading = true;
                        itemProgressBar.setVisibility(View.VISIBLE);
                        loadWishList(sessionToken, page);
                    }
                }
            }
        });

        // Without a user id the empty view shows the login text; when offline it shows the
        // no-internet text. Only when online with a user id is page 1 requested.
        NetworkChecker checker = new NetworkChecker(ItemWishListActivity.this);
        if (checker.isConnected()) {
            if (sessionToken == null) {
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                coordinatorLayout.setVisibility(View.VISIBLE);
            } else {
                loadWishList(sessionToken, page);
            }
        } else {
            noItemText.setText(getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(this::reloadWishList);

        // The banner is loaded when there is no user id, or when there is one but AdPolicy reports
        // no subscription.
        if (sessionToken != null) {
            if (!AdPolicy.isSubscribed(ItemWishListActivity.this)) {
                loadAd();
            }
        } else {
            loadAd();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
