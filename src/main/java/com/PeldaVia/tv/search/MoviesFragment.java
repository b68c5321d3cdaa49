/*
 * Shows a paged three-column grid of items from the server, with optional genre filtering and
 * pull-to-refresh. onViewCreated reads the token and ad config, then calls bindViews. bindViews
 * builds the genre list, sets up the grid and the end-of-list paging, and loads page 1. The two
 * loaders append to the movies list and notify the adapter built on it. They share the page,
 * loading and genreFilterMode fields with the scroll listener, the genre dialog and refreshMovies.
 * Every loader callback clears loading and hides the spinners, and page 1 results decide whether
 * the empty-state view shows.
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
import com.PeldaVia.tv.data.ConfigProvider;
import com.PeldaVia.tv.models.Item;
import com.PeldaVia.tv.models.response.SeriesResponse;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.SeriesService;
import com.PeldaVia.tv.network.model.config.AdConfig;
import com.PeldaVia.tv.utils.AdPolicy;
import com.PeldaVia.tv.utils.AppUtils;
import com.PeldaVia.tv.utils.FilterData;
import com.PeldaVia.tv.utils.GridSpacingItemDecoration;
import com.PeldaVia.tv.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoviesFragment extends Fragment {
    private MainActivity activity;
    /**
     * progressBar covers a full (re)load, while pageProgressBar shows only while a later page is
     * being fetched.
     */
    public ProgressBar progressBar, pageProgressBar;
    private RelativeLayout adContainer;
    /**
     * Holds the empty or no-internet message; shown when page 1 yields nothing or fails, hidden
     * when items arrive or another page starts loading.
     */
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout swipeLayout;
    private TextView noItemText, selectedGenreText;
    private RelativeLayout filterButton;
    public SeriesAdapter adapter;
    private AdConfig adConfig;

    /**
     * Index 0 is "All Genres" and index n maps to FilterData.genres entry n-1.
     */
    private final ArrayList<String> genreNames = new ArrayList<>();
    /**
     * Null until a genre other than "All Genres" is picked; then it holds the id of
     * FilterData.genres entry which-1 and is sent with every genre request.
     */
    private String genreId = null;
    /**
     * Next page to request. It starts at 1, is advanced by the scroll listener and is reset by
     * refreshMovies and by a genre choice.
     */
    public int page = 1;
    /**
     * Set before a scroll-triggered request and cleared on every callback path, so reaching the
     * list's end starts at most one page request at a time.
     */
    private boolean loading = false;
    /**
     * Movement in the current direction accumulates here until it passes 20 px, which flips
     * scrollingDown and resets it to 0.
     */
    private int scrollDistance = 0;
    private boolean scrollingDown = true;
    private String accessToken;
    /**
     * 0 means all items and anything else means the chosen genre; paging and refresh read it to
     * pick loadMovies or loadMoviesByGenre.
     */
    private int genreFilterMode = 0;

    /**
     * Loaders append here and selection or refresh clear it; the adapter is constructed from this
     * list in bindViews.
     */
    private List<Item> movies = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * True only when a token exists and AdPolicy reports a subscription, so being logged in alone
     * does not set it.
     */
    private boolean isLoggedIn = false;

    public MoviesFragment() {
        // Required empty public constructor
    }

    public static MoviesFragment newInstance() {
        return new MoviesFragment();
    }

    /**
     * Requests the given page and turns each entry into an Item, typed "tvseries" when its flag is
     * "1" and "movie" otherwise. Every entry is appended and the adapter is notified once.
     */
    private void loadMovies(int page) {
        SeriesService apiService = ApiClient.getRetrofitInstance().create(SeriesService.class);
        Call<List<SeriesResponse>> call = apiService.getMovies(AppConfig.API_KEY, page);
        call.enqueue(new Callback<List<SeriesResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<SeriesResponse>> call, @NonNull Response<List<SeriesResponse>> response) {
                final int responseCode = response.code();
                if (responseCode == 200) {
                    loading = false;
                    pageProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // Only an empty first page shows the empty state. For example, an empty page 3
                    // just hides it and leaves the items already loaded in place.
                    if (response.body().size() == 0 && MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < Objects.requireNonNull(response.body()).size(); i++) {
                        SeriesResponse m = response.body().get(i);
                        Item item = new Item();
                        item.setImageUrl(m.getThumbnailUrl());
                        item.setTitle(m.getTitle());
                        item.setId(m.getVideosId());
                        item.setType("movie");
                        item.setReleaseDate(m.getRelease());
                        item.setDescription(m.getDescription());
                        item.setQuality(m.getVideoQuality());
                        item.setIsPaid(m.getIsPaid());
                        item.setRuntime(m.getRuntime());
                        if (m.getIsTvseries().equals("1")) {
                            item.setType("tvseries");
                        } else {
                            item.setType("movie");
                        }

                        item.setPosterUrl(m.getPosterUrl());
                        movies.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Non-200 and failure paths show the empty state only on page 1; on later
                    // pages the grid keeps its items and only the spinners stop.
                    loading = false;
                    pageProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    if (MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<SeriesResponse>> call, @NonNull Throwable t) {
                loading = false;
                pageProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (MoviesFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same request pattern as loadMovies, filtered by genreId. Only entries whose series flag is
     * "0" are kept, so every item here is a movie.
     */
    private void loadMoviesByGenre(int page) {
        SeriesService apiService = ApiClient.getRetrofitInstance().create(SeriesService.class);
        Call<List<SeriesResponse>> call = apiService.getMoviesByGenre(AppConfig.API_KEY, genreId, page);
        call.enqueue(new Callback<List<SeriesResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<SeriesResponse>> call, @NonNull Response<List<SeriesResponse>> response) {
                final int responseCode = response.code();
                if (responseCode == 200) {
                    loading = false;
                    pageProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    // This check uses the raw response size and is overridden below by the check
                    // on the filtered list.
                    if (Objects.requireNonNull(response.body()).size() == 0 && MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.body().size(); i++) {
                        SeriesResponse m = response.body().get(i);
                        Item item = new Item();
                        item.setImageUrl(m.getThumbnailUrl());
                        item.setTitle(m.getTitle());
                        item.setId(m.getVideosId());
                        item.setReleaseDate(m.getRelease());
                        item.setType("movie");
                        item.setPosterUrl(m.getPosterUrl());
                        item.setDescription(m.getDescription());
                        item.setQuality(m.getVideoQuality());
                        item.setIsPaid(m.getIsPaid());
                        item.setRuntime(m.getRuntime());
                        if (m.getIsTvseries().equals("0")) {
                            movies.add(item);
                        }
                    }
                    // Decides on the filtered list instead. For example, page 1 returning 5
                    // entries that are all series adds none, so movies stays empty and the empty
                    // state shows.
                    if (movies.size() == 0 && MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    loading = false;
                    pageProgressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    if (MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<SeriesResponse>> call, @NonNull Throwable t) {
                loading = false;
                pageProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (MoviesFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Method for bind all views
     */
    private void bindViews(View view) {
        // initialize the view with id
        progressBar = view.findViewById(R.id.progressBar);
        adContainer = view.findViewById(R.id.adView);
        pageProgressBar = view.findViewById(R.id.item_progress_bar);
        swipeLayout = view.findViewById(R.id.swipe_layout);
        coordinatorLayout = view.findViewById(R.id.coordinator_lyt);
        noItemText = view.findViewById(R.id.tv_noitem);
        filterButton = view.findViewById(R.id.filter_btn);
        selectedGenreText = view.findViewById(R.id.selected_genre);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        // Sets progress values on the loading spinner, which a determinate progress bar would
        // display.
        progressBar.setProgress(50);

        // build the genre name list from the filter options, afresh for a recreated view
        genreNames.clear();
        // With no genres in FilterData the list stays empty, so the filter dialog opens with no
        // choices.
        if (FilterData.genres != null) {
            genreNames.add(0, "All Genres");
            for (int i = 0; i < FilterData.genres.size(); i++) {
                genreNames.add(i + 1, FilterData.genres.get(i).getName());
            }
        }

        // initialize the string array for the genre names
        String[] genreArray = new String[genreNames.size()];

        // copy the genre name list into the string array
        for (int i = 0; i < genreNames.size(); i++) {
            // The array is filled once here, and the dialog lambda captures it, so genres added to
            // FilterData later appear only after the view is rebuilt.
            genreArray[i] = genreNames.get(i);
        }

        // perform click event in filter layout
        filterButton.setOnClickListener(view1 -> showGenreDialog(genreArray, view1)
        );



        // set up the grid layout manager
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three spans with 2 dp spacing, the last argument asking the decoration to include edge
        // spacing.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dpToPx(activity, 2), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // attach the adapter to the list
        adapter = new SeriesAdapter(getContext(), movies);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, which
                // counts as reaching its end when the scroll state changes.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading) {
                        coordinatorLayout.setVisibility(View.GONE);
                        // page is advanced before the request and is not rolled back if the
                        // request fails; for example, after page 1 the first end-of-list request
                        // asks for page 2.
                        page++;
                        loading = true;
                        pageProgressBar.setVisibility(View.VISIBLE);
                        if (genreFilterMode != 0) {
                            loadMoviesByGenre(page);
                        } else {
                            loadMovies(page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: starting with scrollingDown true, downward moves of 15 and 10 px add up
                // to 25. The next callback sees more than 20, sets scrollingDown to false and
                // resets to 0. After that only upward (negative) moves accumulate.
                if (scrollDistance > 20 && scrollingDown) {
                    scrollingDown = false;
                    scrollDistance = 0;
                } else if (scrollDistance < -20 && !scrollingDown) {
                    scrollingDown = true;
                    scrollDistance = 0;
                }
                if ((scrollingDown && dy > 0) || (!scrollingDown && dy < 0))
                    scrollDistance += dy;
            }
        });

        // When offline, no request is made, page stays at 1 and the no-internet message is shown
        // in the empty-state view.
        NetworkChecker cd = new NetworkChecker(getContext());
        if (!cd.isConnected()) {
            noItemText.setText(getResources().getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        } else {
            loadMovies(page);
        }

        // Pull-to-refresh keeps the current genre filter; only the genre dialog changes it.
        swipeLayout.setOnRefreshListener(this::refreshMovies);
    }

    /**
     * which indexes genreArray directly. Index 0 clears the filter, and any other index selects
     * FilterData.genres entry which-1. Both branches reset page to 1 and clear the grid before
     * loading the first page.
     */
    private void onGenreSelected(String[] genreArray, DialogInterface dialog, int which) {
        selectedGenreText.setText(genreArray[which]);
        page = 1;
        if (which != 0) {
            genreFilterMode = 1;
            progressBar.setVisibility(View.VISIBLE);
            movies.clear();
            // Old rows are removed and the adapter notified before the request, so stale items are
            // not shown while the new list loads.
            recyclerView.removeAllViews();
            adapter.notifyDataSetChanged();
            genreId = FilterData.genres.get(which - 1).getId();
            // The literal 1 here matches the page field reset just above, which the callback's
            // empty-state check reads.
            loadMoviesByGenre(1);
        } else {
            genreFilterMode = 0;
            progressBar.setVisibility(View.VISIBLE);
            movies.clear();
            recyclerView.removeAllViews();
            adapter.notifyDataSetChanged();
            loadMovies(1);
        }
        dialog.dismiss();
    }

    /**
     * Lists the names captured in bindViews and passes the chosen index to onGenreSelected.
     */
    private void showGenreDialog(String[] genreArray, View view1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Genre");
        builder.setItems(genreArray, (dialog, which) -> onGenreSelected(genreArray, dialog, which));
        builder.show();
    }

    /**
     * Resets to page 1 and clears the grid like a genre change, but keeps genreFilterMode and
     * genreId. Offline, it stops the refresh indicator itself, because no callback will do so.
     */
    private void refreshMovies() {
        coordinatorLayout.setVisibility(View.GONE);
        page = 1;
        movies.clear();
        recyclerView.removeAllViews();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        NetworkChecker cd = new NetworkChecker(getContext());
        if (!cd.isConnected()) {
            noItemText.setText(getResources().getString(R.string.no_internet));
            progressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        } else {
            if (genreFilterMode != 0) {
                loadMoviesByGenre(page);
            } else {
                loadMovies(page);
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the host cast to MainActivity; bindViews later uses it as the context for spacing
        // and the genre dialog.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_movies, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accessToken = AdPolicy.getUserId(activity);
        ConfigProvider cfg = new ConfigProvider(getContext());
        // Reads the ad settings from the stored configuration through ConfigProvider.
        adConfig = cfg.getConfiguration().getAdsConfig();

        if (accessToken != null && AdPolicy.isSubscribed(activity)) {
            isLoggedIn = true;
        }

        // Below API 23 bindViews is not called, so no views are wired and nothing is loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bindViews(view);
        }
    }

}
