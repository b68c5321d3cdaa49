/*
 * Shows a three-column grid of TV items that grows page by page from TvApi.getTvList, keyed by the
 * app API key and a page number starting at 1. onCreate builds the views and asks for page 1. The
 * scroll listener asks for the next page when the grid can no longer scroll down. Swipe-to-refresh
 * resets to page 1 through refresh. Every request goes through loadItems, whose callbacks append
 * rows to the items list, hide the spinners and step the page field back after a missed later
 * page. A banner ad is loaded in onCreate unless the user has an id and AdPolicy reports a
 * subscription.
 */
package com.PeldaVia.tv;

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

import com.PeldaVia.tv.adapters.TvItemAdapter;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.models.Item;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.TvApi;
import com.PeldaVia.tv.network.model.TvItemResponse;
import com.PeldaVia.tv.network.model.config.AdConfig;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.AppUtils;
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

public class ItemTVActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TvItemAdapter adapter;
    /**
     * progressBar covers the first load and is made visible in onCreate; itemProgressBar is shown
     * only by the scroll listener while a next page loads, and every callback path of the current
     * page hides both.
     */
    private ProgressBar progressBar, itemProgressBar;
    /**
     * Used as the empty-state view: it is shown when page 1 is empty, fails or there is no
     * connection, and hidden when a 200 reply arrives with rows.
     */
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noItemText;
    /**
     * Set before a next-page request and cleared on every callback path of the current page, so
     * the scroll listener never starts a second request while one is pending.
     */
    private boolean loading = false;
    /**
     * Number of the last page asked for. The scroll listener raises it before a request, and the
     * callbacks lower it when that later page is empty or fails, so the next scroll asks for the
     * same number again.
     */
    private int page = 1;
    /**
     * Rows of every page loaded so far, in page order; this list is passed to TvItemAdapter in
     * onCreate, and each change to it is followed by notifyDataSetChanged.
     */
    private final List<Item> items = new ArrayList<>();
    private RelativeLayout adView;

    /**
     * Enqueues one asynchronous page request. Both callbacks compare this page argument with the
     * page field, so a late reply is ignored: page 3 is pending, a refresh sets page to 1, and the
     * page-3 reply then returns at once.
     */
    private void loadItems(int page) {
        TvApi tvApi = ApiClient.getRetrofitInstance().create(TvApi.class);
        Call<List<TvItemResponse>> call = tvApi.getTvList(AppConfig.API_KEY, page);
        call.enqueue(new Callback<List<TvItemResponse>>() {
            @Override
            public void onFailure(Call<List<TvItemResponse>> call, Throwable t) {
                // A page asked for before a refresh is dropped.
                if (page != ItemTVActivity.this.page) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                itemProgressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Only a failure on the first page shows the empty view. Later failures keep the
                // rows already listed, and page goes back so the next scroll asks for it again.
                if (ItemTVActivity.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                } else {
                    ItemTVActivity.this.page--;
                }
            }

            @Override
            public void onResponse(Call<List<TvItemResponse>> call, Response<List<TvItemResponse>> response) {
                if (page != ItemTVActivity.this.page) {
                    return;
                }
                // Only a 200 reply is turned into rows; any other status takes the cleanup branch
                // below, which matches onFailure.
                if (response.code() == 200) {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    // An empty first page shows the empty view. An empty later page hides it, adds
                    // nothing and is asked for again on the next scroll.
                    if (response.body().size() == 0 && ItemTVActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    if (response.body().size() == 0 && ItemTVActivity.this.page > 1) {
                        ItemTVActivity.this.page--;
                    }
                    // Each TvItemResponse becomes an Item with its id, title and image URL and
                    // type fixed to "tv". Rows are appended after earlier pages, so if page 1 held
                    // 20 rows, page 2 fills positions 20 onward.
                    for (int i = 0; i < response.body().size(); i++) {
                        TvItemResponse item = response.body().get(i);
                        Item itemDetails = new Item();
                        itemDetails.setId(item.getId());
                        itemDetails.setTitle(item.getTitle());
                        itemDetails.setType("tv");
                        itemDetails.setImageUrl(item.getImageUrl());
                        items.add(itemDetails);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Non-200 reply: stop all spinners, then either show the empty view on page 1
                    // or step back a later page; for example, a 500 on page 4 sets page to 3, so
                    // the next scroll at the bottom asks for 4 again.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    itemProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (ItemTVActivity.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        ItemTVActivity.this.page--;
                    }
                }
            }
        });
    }

    /**
     * Swipe-to-refresh handler that drops all rows and restarts at page 1. Setting page to 1
     * before loading also makes the reply of any pending later page stale. With no connection it
     * stops the refresh spinner and shows the no-internet text instead.
     */
    private void refresh() {
        coordinatorLayout.setVisibility(View.GONE);
        page = 1;
        items.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();
        NetworkChecker checker = new NetworkChecker(this);
        if (checker.isConnected()) {
            loadItems(page);
        } else {
            noItemText.setText(getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a banner into adView only when the ad config has ads enabled as "1". The network name
     * picks the loader: "admob" matches in any case, "startApp" and "fan" only exactly, and any
     * other name loads nothing.
     */
    private void loadAd() {
        ConfigProvider configProvider = new ConfigProvider(this);
        AdConfig adConfig = configProvider.getConfiguration().getAdsConfig();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(ItemTVActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_tv);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // User id from AdPolicy; it is used only at the end of onCreate to decide whether to load
        // the banner.
        String token = AdPolicy.getUserId(ItemTVActivity.this);
        // The toolbar title comes from the launching intent's "title" extra.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Logs one SELECT_CONTENT analytics event naming this screen each time the activity is
        // created.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "tv_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        adView = findViewById(R.id.adView);
        itemProgressBar = findViewById(R.id.item_progress_bar);
        progressBar = findViewById(R.id.progressBar);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(50);
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns, with a 2 dp gap converted to pixels; the decoration is given the same
        // column count as the layout manager.
        recyclerView.setLayoutManager(new GridLayoutManager(ItemTVActivity.this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(ItemTVActivity.this, 2), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TvItemAdapter(ItemTVActivity.this, items);
        recyclerView.setAdapter(adapter);
        // Paging trigger: whenever the scroll state changes while the grid cannot scroll further
        // down and no page is pending, it asks for page + 1. Example: with page 1 shown, a fling
        // to the end sets page to 2, and loading stays true until a page-2 callback clears it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading) {
                        page++;
                        loading = true;
                        itemProgressBar.setVisibility(View.VISIBLE);
                        loadItems(page);
                    }
                }
            }
        });

        // Page 1 is requested only when NetworkChecker reports a connection. Otherwise the empty
        // view shows the no-internet text, and nothing is requested until a refresh.
        NetworkChecker checker = new NetworkChecker(ItemTVActivity.this);
        if (checker.isConnected()) {
            loadItems(page);
        } else {
            noItemText.setText(getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // The banner is loaded when there is no user id, or when there is one but AdPolicy reports
        // no subscription.
        if (token != null) {
            if (!AdPolicy.isSubscribed(ItemTVActivity.this)) {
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
