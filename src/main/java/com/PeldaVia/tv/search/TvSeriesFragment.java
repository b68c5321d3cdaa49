/*
 * Shows a three-column grid of TV series fetched page by page through a Retrofit SeriesService,
 * with an optional genre filter picked from a dialog. initViews wires the views, the genre dialog,
 * bottom-of-list paging and pull-to-refresh, then requests page 1. loadSeries and loadGenreSeries
 * turn each response entry into an Item, append it to seriesList and tell the adapter to redraw.
 * The page counter, loading flag and genreFilterMode are shared by the scroll listener, refresh
 * and genre selection: each reset sets the page back to 1 and clears seriesList before a new load,
 * and each callback clears loading and hides the spinners.
 */
package com.PeldaVia.tv.search;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.PeldaVia.tv.AppConfig;
import com.PeldaVia.tv.MainActivity;
import com.PeldaVia.tv.R;
import com.PeldaVia.tv.adapters.SeriesAdapter;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.AppUtils;
import com.PeldaVia.tv.utils.FilterData;
import com.PeldaVia.tv.utils.GridSpacingItemDecoration;
import com.PeldaVia.tv.utils.NetworkChecker;
import com.PeldaVia.tv.utils.ads.BannerAds;
import com.PeldaVia.tv.models.Item;
import com.PeldaVia.tv.network.apis.SeriesService;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.models.response.SeriesResponse;
import com.PeldaVia.tv.network.model.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TvSeriesFragment extends Fragment {


    /**
     * Labels for the genre dialog, rebuilt in initViews: position 0 is the "All Genres" option and
     * position i + 1 holds the name of FilterData.genres.get(i).
     */
    private final ArrayList<String> genreNames = new ArrayList<>();
    /**
     * Set only in onGenreSelected from FilterData.genres and read only by loadGenreSeries.
     */
    private String selectedGenreId = null; // store the ID of the selected genre
    /**
     * Number of the last page requested, starting at 1; the scroll listener raises it before each
     * extra load, and refresh and genre selection put it back to 1. The callbacks compare it with
     * 1 to decide whether the empty-state panel may appear.
     */
    public int page = 1;

    private MainActivity activity;


    private RelativeLayout adView;
    private TextView selectedGenreText;

  private   TextView noItemText;
  public  ProgressBar itemProgressBar;
   private RecyclerView recyclerView;

    public SeriesAdapter adapter;


   public ProgressBar progressBar;

    /**
     * Set to true only by the scroll listener, so reaching the bottom again while a page is in
     * flight does not request another page; every response and failure callback sets it back to
     * false.
     */
    private boolean loading = false;

  public   SwipeRefreshLayout swipeLayout;

    public CoordinatorLayout coordinatorLayout;

    private int scrollOffset = 0;  // Track scroll amount
    private boolean scrollingDown = true;

    private String userId;

    /**
     * 0 means all series; any other value (onGenreSelected sets 1) makes scrolling and refresh
     * call loadGenreSeries with selectedGenreId.
     */
    private int genreFilterMode = 0;

    public TvSeriesFragment() {
        // Required empty public constructor
    }

    /**
     * Loads a banner into adView only when the configured adsEnabled value equals "1". The network
     * name is matched case-insensitively for "admob" but exactly for "startApp" and "fan"; any
     * other name loads no banner.
     */
    private void showAds() {
        ConfigProvider configProvider = new ConfigProvider(getContext());
        AdConfig adConfig = configProvider.getConfiguration().getAdsConfig();
        if (adConfig.getAdsEnabled().equals("1")) {
            if (adConfig.getAdNetwork().equalsIgnoreCase("admob")) {
                BannerAds.loadAdMobBanner(activity,adView);
            } else if (adConfig.getAdNetwork().equals("startApp")) {
                BannerAds.loadStartAppBanner(activity,adView);
            }else if (adConfig.getAdNetwork().equals("fan")) {
                BannerAds.loadFacebookBanner(activity,adView);
            }
        }
    }

    public static TvSeriesFragment newInstance() {
        TvSeriesFragment fragment = new TvSeriesFragment();

        return fragment;
    }

    /**
     * List handed to SeriesAdapter in initViews; the loaders append to it and then call
     * notifyDataSetChanged, and refresh and genre selection clear it.
     */
    private final List<Item> seriesList = new ArrayList<>();

    /**
     * Requests one page of the selected genre asynchronously; the page argument is what gets sent,
     * while the empty-state checks in the callbacks read the page field.
     */
    private void loadGenreSeries(int page) {
        Retrofit retrofit = ApiClient.getRetrofitInstance();
        SeriesService cs = retrofit.create(SeriesService.class);
        Call<List<SeriesResponse>> call = cs.getSeriesByGenre(AppConfig.API_KEY,selectedGenreId,page);
        call.enqueue(new Callback<List<SeriesResponse>>() {

            @Override
            public void onResponse(Call<List<SeriesResponse>> call, Response<List<SeriesResponse>> response) {
                // Only HTTP 200 counts as success; any other code is handled like a failure,
                // stopping the spinners and showing the empty-state panel only on the first page.
                if (response.code() == 200) {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // Decided from the raw response size; the check after the loop decides again
                    // once inactive entries have been dropped.
                    if (response.body().size() == 0 && TvSeriesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {

                        SeriesResponse cs = response.body().get(i);
                        Item b = new Item();
                        b.setTitle(cs.getTitle());
                        b.setImageUrl(cs.getThumbnailUrl());
                        b.setReleaseDate(cs.getRelease());
                        b.setDescription(cs.getDescription());
                        b.setType("tvseries");
                        b.setRating(cs.getRating());
                        b.setId(cs.getVideosId());
                        b.setUrl(cs.getUrl());
                        b.setGenre(cs.getGenre());
                        b.setEpisodes(cs.getEpisodes());

                        // Only entries whose status is "1" are kept, so a page of 10 entries with
                        // 3 of another status adds 7 items.
                        if (cs.getStatus().equals("1")) {
                            seriesList.add(b);
                        }

                    }

                    // If page 1 returns 4 entries and none has status "1", seriesList stays empty
                    // and the panel is shown even though the response was not empty. On later
                    // pages the page check fails, so the panel stays hidden.
                    if (seriesList.size() == 0 && TvSeriesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);

                    if (TvSeriesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<SeriesResponse>> call, Throwable t) {
                loading = false;
                itemProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);

                if (TvSeriesFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same flow as loadGenreSeries against the unfiltered endpoint, except that no status check is
     * made: every returned entry is appended.
     */
    private void loadSeries(int page) {
        Retrofit retrofit = ApiClient.getRetrofitInstance();
        SeriesService cs = retrofit.create(SeriesService.class);
        Call<List<SeriesResponse>> call = cs.getSeries(AppConfig.API_KEY,page);
        call.enqueue(new Callback<List<SeriesResponse>>() {

            @Override
            public void onResponse(Call<List<SeriesResponse>> call, Response<List<SeriesResponse>> response) {
                if (response.code() == 200) {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // An empty first page shows the empty-state panel; an empty later page only
                    // hides it, and the list keeps the items already loaded.
                    if (response.body().size() == 0 && TvSeriesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {

                        SeriesResponse cs = response.body().get(i);
                        Item b = new Item();
                        b.setTitle(cs.getTitle());
                        b.setImageUrl(cs.getThumbnailUrl());

                        b.setType("tvseries");
                        b.setDescription(cs.getDescription());
                        b.setReleaseDate(cs.getRelease());
                        b.setRating(cs.getRating());
                        b.setId(cs.getVideosId());
                        b.setUrl(cs.getUrl());

                        b.setGenre(cs.getGenre());
                        b.setEpisodes(cs.getEpisodes());


                        seriesList.add(b);

                    }

                    adapter.notifyDataSetChanged();
                } else {
                    loading = false;
                    itemProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);

                    if (TvSeriesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<SeriesResponse>> call, Throwable t) {
                loading = false;
                itemProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);

                if (TvSeriesFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }




    
    /**
     * Binds the views, builds the genre labels, sets up the grid, paging and refresh listeners,
     * starts the first load when a network is available, and finally decides about the banner from
     * userId, which onViewCreated sets before calling this.
     */
    private void initViews(View onCreateView) {


        progressBar = onCreateView.findViewById(R.id.progressBar);
        adView = onCreateView.findViewById(R.id.adView);
        itemProgressBar = onCreateView.findViewById(R.id.item_progress_bar);
        swipeLayout = onCreateView.findViewById(R.id.swipe_layout);
        coordinatorLayout = onCreateView.findViewById(R.id.coordinator_lyt);
        noItemText = onCreateView.findViewById(R.id.tv_noitem);
        RelativeLayout btn_filter = onCreateView.findViewById(R.id.filter_btn); // The filter button
        selectedGenreText = onCreateView.findViewById(R.id.selected_genre); // The TextView that shows selected genre


        // Stays visible until the first load callback hides it, or until the offline branch below
        // does.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(50);

// Add default option at the top
        // Cleared first, so a recreated view does not list the genres twice.
        genreNames.clear();
        // When FilterData.genres is null, genreNames stays empty and the dialog opens with no
        // items.
        if (FilterData.genres != null) {
            genreNames.add(0, "All Genres");

            // Add the known genres after the default option
            for (int i = 0; i < FilterData.genres.size(); i++) {
                // With genres [A, B] the labels become ["All Genres", A, B], which is why
                // onGenreSelected subtracts 1 from the dialog index.
                genreNames.add(i + 1, FilterData.genres.get(i).getName());
            }
        }



// Convert genreNames ArrayList to a String[] for the dialog
        String[] genreArray = new String[genreNames.size()];

        for (int i = 0; i < genreNames.size(); i++) {
            genreArray[i] = genreNames.get(i);
        }

        // The dialog receives the array built here, so a dialog index lines up with the positions
        // in genreNames.
        btn_filter.setOnClickListener(view -> showGenreDialog(genreArray,view));


        recyclerView = onCreateView.findViewById(R.id.recyclerView);
        // Three columns, matched by the span count of 3 in the spacing decoration, which puts 2dp
        // gaps between cells and, with its last argument true, at the edges.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int spacing = AppUtils.dpToPx(activity, 2); // 2dp spacing
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SeriesAdapter(getContext(), seriesList);
        recyclerView.setAdapter(adapter);



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down; together
                // with the loading flag this gives one request per arrival at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading) {
                        coordinatorLayout.setVisibility(View.GONE);
                        // The page is raised before the request, so the first bottom-reach after
                        // page 1 asks for page 2.
                        page++;
                        loading = true;
                        itemProgressBar.setVisibility(View.VISIBLE);

                        // Stays on whichever source the last genre choice selected, so paging
                        // through a genre keeps fetching that genre.
                        if (genreFilterMode != 0){
                            loadGenreSeries(page);
                        }else{
                            loadSeries(page);
                        }

                    }
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Track scroll direction changes
                if (scrollOffset > 20 && scrollingDown) {
                    scrollingDown = false;
                    scrollOffset = 0;
                } else if (scrollOffset < -20 && !scrollingDown) {
                    scrollingDown = true;
                    scrollOffset = 0;
                }

                // Accumulate scroll distance in the current direction
                if ((scrollingDown && dy > 0) || (!scrollingDown && dy < 0)) {
                    scrollOffset += dy;
                }
            }
        });

        // Offline, no request is made: the no-internet text is shown, the spinner hidden and the
        // panel made visible.
        if (!new NetworkChecker(getContext()).isConnected()) {
            noItemText.setText(getResources().getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        } else {
            loadSeries(page);
        }

        swipeLayout.setOnRefreshListener(() -> refresh());


        // Signed-out users always get the banner. Signed-in users get it only when not subscribed.
        if (userId != null) {
            if (!AdPolicy.isSubscribed(activity)) {
                showAds();
            }

        } else {
            showAds();
        }

    }
    /**
     * which is the tapped dialog index, where 0 means all genres. Both branches reset page, clear
     * seriesList and the grid, show the spinner and load page 1 from the matching source.
     */
    private void onGenreSelected(String[] genreArray,DialogInterface dialog, int which) {
        // Handle selected genre from the dialog
        selectedGenreText.setText(genreArray[which]);
        page = 1;

        if (which != 0) {
            // Handle selected genre (make sure to adjust index for API list)
            genreFilterMode = 1;
            progressBar.setVisibility(View.VISIBLE);
            seriesList.clear();
            // Together with clearing seriesList and notifying the adapter, this empties the grid
            // before the new results arrive.
            recyclerView.removeAllViews();
            adapter.notifyDataSetChanged();
            // Position 0 of the dialog is "All Genres", so dialog index `which` maps to
            // FilterData.genres at `which - 1`; choosing item 3 selects genres.get(2).
            selectedGenreId = FilterData.genres.get(which - 1).getId(); // Adjust index by -1
           // Passes 1 directly, which matches the page field reset above, so the callbacks see the
           // first-page case.
           loadGenreSeries(1); // Load series for the selected genre
        } else {
            genreFilterMode = 0;
            progressBar.setVisibility(View.VISIBLE);
            seriesList.clear();
            recyclerView.removeAllViews();
            adapter.notifyDataSetChanged();
            // Load all series
            loadSeries(1);
        }
        // Dismiss the dialog
        dialog.dismiss();
    }

    /**
     * Builds a dialog with the host activity as context, listing genreArray; tapping an entry
     * calls onGenreSelected with that entry's index.
     */
    private void showGenreDialog(String[] genreArray,View view) {
       // Initialize an AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Genre");
        builder.setItems(genreArray, (dialog, which) -> onGenreSelected(genreArray,dialog,which));
        // Create and show the dialog
        builder.show();
    }

    /**
     * Resets to page 1, clears the list and reloads from the current filter mode, so a chosen
     * genre stays in effect after pull-to-refresh.
     */
    private void refresh() {

        page = 1;
        coordinatorLayout.setVisibility(View.GONE);
        seriesList.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();

        // Offline, the swipe spinner must be stopped here because no load callback will run to
        // stop it.
        if (!new NetworkChecker(getContext()).isConnected()) {
            noItemText.setText(getResources().getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        } else {
            if (genreFilterMode != 0){
                loadGenreSeries(page);
            }else{
                loadSeries(page);
            }

        }
    }

    /**
     * The layout is inflated without a parent, which the lint suppression covers. The host is cast
     * to MainActivity and kept for ads, dialogs and the dp conversion; any other host type makes
     * the cast throw ClassCastException.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = (MainActivity) getActivity();
        View onCreateView = inflater.inflate(R.layout.fragment_tvseries, null);
        return onCreateView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initViews because initViews uses it to decide whether to show the banner.
        userId = AdPolicy.getUserId(activity);
        // Views are wired and data loaded only on API level 23 or higher; below that the inflated
        // layout stays unbound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initViews(view);
        }
    }
}
