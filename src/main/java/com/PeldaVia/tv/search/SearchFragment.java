/*
 * Provides the search screen: a text box whose suggestions are filtered locally from a catalogue
 * fetched once from SearchApi, plus an optional bottom-sheet filter, and it ends by starting
 * SearchResultActivity with the query and filter values as extras. onViewCreated wires the
 * suggestion list and listeners and starts fetchContent, which fills the movie, series and live
 * lists that filterSuggestions reads on each keystroke. The IME Done action and suggestion taps
 * both lead to search(), which turns the typeSelected flags into a type string. The filter
 * controls exist only after showFilterSheet has run, and search reads them only once applyFilter
 * has set filterApplied.
 */
package com.PeldaVia.tv.search;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PeldaVia.tv.AppConfig;
import com.PeldaVia.tv.MainActivity;
import com.PeldaVia.tv.R;
import com.PeldaVia.tv.SearchResultActivity;
import com.PeldaVia.tv.adapters.SearchSuggestionAdapter;
import com.PeldaVia.tv.model.ContentItem;
import com.PeldaVia.tv.model.search.LiveTvItem;
import com.PeldaVia.tv.model.search.MovieItem;
import com.PeldaVia.tv.model.search.SearchContent;
import com.PeldaVia.tv.model.search.TvSeriesItem;
import com.PeldaVia.tv.network.ApiClient;
import com.PeldaVia.tv.network.apis.SearchApi;
import com.PeldaVia.tv.utils.FilterData;
import com.PeldaVia.tv.utils.NetworkChecker;
import com.PeldaVia.tv.utils.ToastMessage;
import com.PeldaVia.tv.widget.RangeSeekBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all search state for the fragment; typeSelected index 0 is movies, 1 is TV series and 2 is
 * live TV, matching the type words that search appends.
 */
public class SearchFragment extends Fragment {

    public SearchContent searchResponse = null;
    /**
     * 1,before live filter pressed
     * 2,after filter pressed
     */
    private int filterState = 1;
    /**
     * Set to true only by applyFilter and never set back to false in this class, so after one
     * "filter now" tap every later search sends the sheet's year range and ids.
     */
    private boolean filterApplied = false;
    /**
     * Filled by fetchContent and scanned by filterSuggestions; handleSearchAction clears all three
     * lists and fetches them again after each Done search.
     */
    public final List<ContentItem> movies = new ArrayList<>();
    public final List<ContentItem> tvSeries = new ArrayList<>();
    public final List<ContentItem> liveChannels = new ArrayList<>();
    /**
     * The sheet views below stay null until showFilterSheet first runs and are bound to the newest
     * sheet each time it opens.
     */
    private EditText searchText;
    private RelativeLayout genreLayout;
    private EditText genreSpinner;
    private RelativeLayout tvCategoryLayout;
    private EditText tvCategorySpinner;
    private RelativeLayout countryLayout;
    private EditText countrySpinner;
    private RangeSeekBar rangeSeekBar;
    private TextView yearMin;
    private TextView yearMax;
    private LinearLayout rangePickerLayout;
    /**
     * Zero stands for the "All ..." entry; the on*Selected handlers set these from FilterData ids,
     * and opening the sheet again does not reset them.
     */
    private int genreId = 0;
    private int countryId = 0;
    private int tvCategoryId = 0;
    private Button liveButton;
    /**
     * Starts all false; showFilterSheet and handleSearchAction set all three to true, while the
     * filter buttons and applySuggestion change single entries.
     */
    private final boolean[] typeSelected = new boolean[3];
    /**
     * Backing list handed to the suggestion adapter; filterSuggestions passes each new match list
     * through setItems.
     */
    private final List<ContentItem> suggestions = new ArrayList<>();

    private SearchSuggestionAdapter suggestionAdapter;

    private MainActivity activity;

    /**
     * Toggles the movie or series filter button, telling them apart by comparing the button text
     * with the string resources; the branch is chosen by the selection state before this click.
     * The year, genre and country controls are hidden only when both types are off: deselecting
     * movie while series is still on leaves them visible.
     */
    public void onClick(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            if (button.isSelected()) {
                button.setBackgroundColor(getResources().getColor(R.color.mWindowColorHeaders));
                button.setTextColor(getResources().getColor(R.color.grey_40));
                if (button.getText().equals(getResources().getString(R.string.movie))) {
                    typeSelected[0] = false;
                    if (!typeSelected[1]) {
                        rangePickerLayout.setVisibility(View.GONE);
                        rangeSeekBar.setVisibility(View.GONE);
                        genreLayout.setVisibility(View.GONE);
                        genreSpinner.setVisibility(View.GONE);
                        countryLayout.setVisibility(View.GONE);
                        countrySpinner.setVisibility(View.GONE);
                    }
                } else if (button.getText().equals(getResources().getString(R.string.tv_series))) {
                    typeSelected[1] = false;
                    if (!typeSelected[0]) {
                        rangePickerLayout.setVisibility(View.GONE);
                        rangeSeekBar.setVisibility(View.GONE);
                        genreLayout.setVisibility(View.GONE);
                        genreSpinner.setVisibility(View.GONE);
                        countryLayout.setVisibility(View.GONE);
                        countrySpinner.setVisibility(View.GONE);
                    }
                }

            }
            else {
                button.setBackgroundColor(getResources().getColor(R.color.grey_100));
                button.setTextColor(getResources().getColor(R.color.white));
                if (button.getText().equals(getResources().getString(R.string.movie))) {
                    typeSelected[0] = true;
                    rangePickerLayout.setVisibility(View.VISIBLE);
                    rangeSeekBar.setVisibility(View.VISIBLE);
                    genreLayout.setVisibility(View.VISIBLE);
                    genreSpinner.setVisibility(View.VISIBLE);
                    countryLayout.setVisibility(View.VISIBLE);
                    countrySpinner.setVisibility(View.VISIBLE);
                } else if (button.getText().equals(getResources().getString(R.string.tv_series))) {
                    typeSelected[1] = true;
                    rangePickerLayout.setVisibility(View.VISIBLE);
                    rangeSeekBar.setVisibility(View.VISIBLE);
                    genreLayout.setVisibility(View.VISIBLE);
                    genreSpinner.setVisibility(View.VISIBLE);
                    countryLayout.setVisibility(View.VISIBLE);
                    countrySpinner.setVisibility(View.VISIBLE);
                }

            }
            // The flip comes last so that the isSelected checks above see the state the button had
            // before this click.
            button.setSelected(!button.isSelected());

        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast means this fragment must be hosted by MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();

        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(activity.getResources().getColor(R.color.mWindowColorHeaders));
        // Inflating with a null root ignores the container's layout params, which is why the
        // InflateParams lint warning is suppressed.
        return inflater.inflate(R.layout.fragment_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchText = view.findViewById(R.id.search_text);
        ImageView filterBtn = view.findViewById(R.id.filterBtn);

        RecyclerView rvSuggestion = view.findViewById(R.id.rv_searchSuggestion);
        // Tapping a suggestion calls applySuggestion with the item's title and type, which starts
        // a search at once.
        suggestionAdapter = new SearchSuggestionAdapter(suggestions, this::applySuggestion);
        rvSuggestion.setLayoutManager(new LinearLayoutManager(activity));
        rvSuggestion.setItemAnimator(new DefaultItemAnimator());
        rvSuggestion.setAdapter(suggestionAdapter);


        filterBtn.setOnClickListener(this::showFilterSheetClick);
        searchText.setOnEditorActionListener(this::onEditorAction);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After trimming, an empty query matches every item because contains("") is true,
                // so clearing the box lists the whole catalogue.
                String query = String.valueOf(s).trim();
                filterSuggestions(query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The fetch is asynchronous, so text typed before the response arrives finds no
        // suggestions.
        fetchContent();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        Bundle bundle = new Bundle();
        // Fixed analytics values; they are logged on every view creation and do not depend on the
        // search.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "profile_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Puts the chosen title in the box and turns on only the flag for its type ("movie",
     * "tvseries" or "tv", the tags set in fetchContent); flags set earlier stay on, so the search
     * may cover more than this type.
     */
    public void applySuggestion(String s, String type) {
        searchText.setText(s);

        if (type.equals("movie")) {
            typeSelected[0] = true;
        }
        if (type.equals("tvseries")) {
            typeSelected[1] = true;
        }
        if (type.equals("tv")) {
            typeSelected[2] = true;
        }

        search();
    }

    /**
     * Case-insensitive substring match over movies, then series, then live channels, kept in that
     * order; e.g. "star" matches "Star Trek" and "Lone Star".
     */
    public void filterSuggestions(String query) {

        ArrayList<ContentItem> temp = new ArrayList<ContentItem>();
        for (ContentItem item : movies) {
            if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                temp.add(item);
            }
        }

        for (ContentItem item : tvSeries) {
            if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                temp.add(item);
            }
        }

        for (ContentItem item : liveChannels) {
            if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                temp.add(item);
            }
        }
        suggestionAdapter.setItems(temp);
    }



    /**
     * Handles only IME_ACTION_DONE and returns true to consume it; any other action returns false
     * so the system handles it.
     */
    public boolean handleSearchAction(int actionId) {
        Log.d("Robin", "OnEditorAction: " + actionId);
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // Turning on all three types makes the type string "movietvserieslive", so search
            // never rejects the request, even when the query is empty.
            typeSelected[0] = true;
            typeSelected[1] = true;
            typeSelected[2] = true;

            search();
            // Cleared only after search has read the text; doing this first would send an empty
            // query.
            searchText.setText("");
            // The lists are emptied and fetched afresh for the next suggestions.
            liveChannels.clear();
            movies.clear();
            tvSeries.clear();
            // The refetch appends to the lists just cleared, so suggestions are missing until the
            // new response arrives.
            fetchContent();

            result = true;
        }
        return result;
    }

    private void showFilterSheetClick(View view){
        showFilterSheet();
    }


    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return handleSearchAction(actionId);
    }

    /**
     * Builds the type by concatenating the selected words, e.g. movie and live selected gives
     * "movielive", then checks the input and the network before starting the results activity. The
     * two branches differ only in where the range and ids come from.
     */
    private void search()
    {

        if (filterApplied) {
            String q = searchText.getText().toString();
            String type = "";
            if (typeSelected[0]) {
                type = type+"movie";
            }
            if (typeSelected[1]) {
                type = type+"tvseries";
            }
            if (typeSelected[2]) {
                type = type+"live";
            }
            // These parse the year labels in the sheet, which hold their layout text or whatever
            // setYearRange last wrote; text that is not an integer throws NumberFormatException.
            int fromRange = Integer.parseInt(yearMin.getText().toString());
            int toRange = Integer.parseInt(yearMax.getText().toString());

            // Rejected only when the query and the type are both empty; a query with no type still
            // goes through.
            if (TextUtils.isEmpty(q) && TextUtils.isEmpty(type)) {
                new ToastMessage(activity).show(getResources().getString(R.string.searcHError_message));
            } else {

                // Checked only after the input passes, so an empty request shows the input error
                // even when offline.
                if (!new NetworkChecker(activity).isConnected()) {
                    new ToastMessage(activity).show(getResources().getString(R.string.no_internet));
                } else {
                    Intent intent = new Intent(activity, SearchResultActivity.class);
                    intent.putExtra("q", q);
                    intent.putExtra("type", type);
                    intent.putExtra("range_to", toRange);
                    intent.putExtra("range_from", fromRange);
                    intent.putExtra("tv_category_id", tvCategoryId);
                    intent.putExtra("genre_id", genreId);
                    intent.putExtra("country_id", countryId);
                    startActivity(intent);


                }
            }
        }
        else {

            String q = searchText.getText().toString();
            String type = "";
            if (typeSelected[0]) {
                type = type+"movie";
            }
            if (typeSelected[1]) {
                type = type+"tvseries";
            }
            if (typeSelected[2]) {
                type = type+"live";
            }

            if (TextUtils.isEmpty(q) && TextUtils.isEmpty(type)) {
                new ToastMessage(activity).show(getResources().getString(R.string.searcHError_message));
            } else {

                if (!new NetworkChecker(activity).isConnected()) {
                    new ToastMessage(activity).show(getResources().getString(R.string.no_internet));
                } else {
                    Intent intent = new Intent(activity, SearchResultActivity.class);
                    intent.putExtra("q", q);
                    intent.putExtra("type", type);
                    // Without an applied filter the widest range, 1900 to 2030, and id 0 for every
                    // filter are sent.
                    intent.putExtra("range_to", 2030);
                    intent.putExtra("range_from", 1900);
                    intent.putExtra("tv_category_id", 0);
                    intent.putExtra("genre_id", 0);
                    intent.putExtra("country_id", 0);
                    startActivity(intent);


                }
            }
        }
    }

    /**
     * State 1 means live is selected: a tap moves to 2, clears typeSelected[2] and hides the
     * category picker, and the next tap restores them.
     */
    public void toggleLiveFilter() {
        if (filterState == 1) {
            filterState = 2;
            liveButton.setBackgroundColor(getResources().getColor(R.color.mWindowColorHeaders));
            liveButton.setTextColor(getResources().getColor(R.color.grey_40));
            typeSelected[2] = false;
            tvCategoryLayout.setVisibility(View.GONE);
            tvCategorySpinner.setVisibility(View.GONE);
        }
        else if (filterState == 2) {
            filterState = 1;
            liveButton.setBackgroundColor(getResources().getColor(R.color.grey_100));
            liveButton.setTextColor(getResources().getColor(R.color.white));
            typeSelected[2] = true;
            tvCategoryLayout.setVisibility(View.VISIBLE);
            tvCategorySpinner.setVisibility(View.VISIBLE);
        }
    }

    private void onLiveButtonClick(View view){
        toggleLiveFilter();
    }

    /**
     * Builds a new sheet on every call and rebinds the sheet fields to it. It resets all type
     * flags to true and filterState to 1, but the genre, country and category ids keep their
     * earlier values.
     */
    @SuppressLint("ResourceType")
    private void showFilterSheet() {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        // The content is inflated against the activity's parent_lyt_more view if one is found.
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.sheet_floating_search, (ViewGroup) activity.findViewById(R.id.parent_lyt_more));
        mBottomSheetDialog.setContentView(sheetView);

        genreLayout = sheetView.findViewById(R.id.genre_layout);
        genreSpinner = sheetView.findViewById(R.id.genre_spinner);

        tvCategoryLayout = sheetView.findViewById(R.id.tv_category_layout);
        tvCategorySpinner = sheetView.findViewById(R.id.tv_category_spinner);

        countryLayout = sheetView.findViewById(R.id.country_layout);
        countrySpinner = sheetView.findViewById(R.id.country_spinner);

        rangeSeekBar = sheetView.findViewById(R.id.range_seek_bar);

        yearMin = sheetView.findViewById(R.id.year_min);
        yearMax = sheetView.findViewById(R.id.year_max);

        rangePickerLayout = sheetView.findViewById(R.id.range_picker_layout);

        Button movieBtn = sheetView.findViewById(R.id.btn_flex_1);
        Button tvBtn = sheetView.findViewById(R.id.btn_flex_2);

        liveButton = sheetView.findViewById(R.id.btn_flex_3);

        // Both buttons start selected, matching typeSelected below, so a first tap deselects them.
        movieBtn.setSelected(true);
        tvBtn.setSelected(true);

        movieBtn.setOnClickListener(this::onClick);
        tvBtn.setOnClickListener(this::onClick);

        typeSelected[0] = true;
        typeSelected[1] = true;
        typeSelected[2] = true;
        filterState = 1;

        liveButton.setBackgroundColor(getResources().getColor(R.color.grey_100));
        liveButton.setTextColor(getResources().getColor(R.color.white));
        tvCategoryLayout.setVisibility(View.VISIBLE);
        tvCategorySpinner.setVisibility(View.VISIBLE);

        liveButton.setOnClickListener(this::onLiveButtonClick);

        List<String> genreList = new ArrayList<>();

        // "All Genres" takes index 0, so dialog index i maps to FilterData.genres entry i-1; if
        // genres is null the array is empty and the dialog shows no choices.
        if (FilterData.genres != null) {
            genreList.add(0, "All Genres");

            for (int i=0; i < FilterData.genres.size(); i++) {
                genreList.add(i+1, FilterData.genres.get(i).getName());
            }
        }

        String[] genreArray = new String[genreList.size()];

        for (int i = 0; i < genreList.size(); i++) {
            genreArray[i] = genreList.get(i);
        }

        genreSpinner.setOnClickListener(view -> showGenreDialog(genreArray, view));

        List<String> tvCategoryList = new ArrayList<>();

        // Same layout as the genre list: "All Categories" first, then one title for each category.
        if (FilterData.tvCategories != null) {
            tvCategoryList.add(0, "All Categories");

            for (int i=0; i < FilterData.tvCategories.size(); i++) {
                tvCategoryList.add(i+1, FilterData.tvCategories.get(i).getTitle());
            }
        }

        String[] tvCategoryArray = new String[tvCategoryList.size()];

        for (int i = 0; i < tvCategoryList.size(); i++) {
            tvCategoryArray[i] = tvCategoryList.get(i);
        }

        tvCategorySpinner.setOnClickListener(view -> showTvCategoryDialog(tvCategoryArray, view));



        List<String> countryList = new ArrayList<>();
        // Same layout again for countries, with "All Countries" at index 0.
        if (FilterData.countries != null) {
            countryList.add(0, "All Countries");

            for (int i=0; i < FilterData.countries.size(); i++) {
                countryList.add(i+1, FilterData.countries.get(i).getName());
            }
        }

        String[] countryArray = new String[countryList.size()];
        for (int i = 0; i < countryList.size(); i++) {
            countryArray[i] = countryList.get(i);
        }

        countrySpinner.setOnClickListener(view -> showCountryDialog(countryArray, view));

        // The seek bar bounds come from string resources parsed as floats, so those strings must
        // be numeric.
        rangeSeekBar.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        rangeSeekBar.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));

        // Each range change rewrites the year labels, which search later parses.
        rangeSeekBar.setOnRangeSeekbarChangeListener(this::setYearRange);

        sheetView.findViewById(R.id.bt_close).setOnClickListener(view -> mBottomSheetDialog.dismiss());
        sheetView.findViewById(R.id.filterNow).setOnClickListener(view -> applyFilter(mBottomSheetDialog, view));
        ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
    }


    /**
     * Requests the whole searchable catalogue and converts each channel, movie and series into a
     * ContentItem tagged "tv", "movie" or "tvseries"; items are appended, never deduplicated.
     * Retrofit runs these callbacks on the Android main thread, so the lists are only touched from
     * the UI thread.
     */
    private void fetchContent() {

        Call<SearchContent> call = ApiClient.getRetrofitInstance().create(SearchApi.class).getSearchContent(AppConfig.API_KEY);

        call.enqueue(new Callback<SearchContent>() {
            @Override
            public void onResponse(Call<SearchContent> call, Response<SearchContent> response) {
                // Only status 200 is handled; any other status, like onFailure, leaves the lists
                // as they were.
                if (response.code() == 200) {

                    // A 200 response is taken to have a body with non-null channel, movie and
                    // series lists.
                    for (int i = 0; i < response.body().getTvChannels().size(); i++) {
                        LiveTvItem live = response.body().getTvChannels().get(i);
                        ContentItem channel = new ContentItem();
                        channel.setImageUrl(live.getImageUrl());
                        channel.setTitle(live.getTitle());
                        channel.setType("tv");
                        channel.setId(live.getId());
                        channel.setIsPaid(live.getIsPaid());
                        liveChannels.add(channel);
                    }

                    // Unlike channels, movies and series also carry their release date and
                    // runtime.
                    for (int i = 0; i < response.body().getMovies().size(); i++) {
                        MovieItem movieItem = response.body().getMovies().get(i);
                        ContentItem movie = new ContentItem();
                        movie.setImageUrl(movieItem.getImageUrl());
                        movie.setTitle(movieItem.getTitle());
                        movie.setType("movie");
                        movie.setReleaseDate(movieItem.getReleaseDate());
                        movie.setRuntime(movieItem.getRuntime());
                        movie.setId(movieItem.getId());
                        movie.setIsPaid(movieItem.getIsPaid());
                        movies.add(movie);
                    }

                    for (int i = 0; i < response.body().getTvSeries().size(); i++) {
                        TvSeriesItem tvItem = response.body().getTvSeries().get(i);
                        ContentItem tv = new ContentItem();
                        tv.setImageUrl(tvItem.getImageUrl());
                        tv.setTitle(tvItem.getTitle());
                        tv.setType("tvseries");
                        tv.setReleaseDate(tvItem.getReleaseDate());
                        tv.setRuntime(tvItem.getRuntime());
                        tv.setId(tvItem.getId());
                        tv.setIsPaid(tvItem.getIsPaid());
                        tvSeries.add(tv);
                    }
                }

            }

            @Override
            public void onFailure(Call<SearchContent> call, Throwable t) {

            }
        });
    }

    /**
     * The chosen values are already in the fields, set by the dialogs and the seek bar; this step
     * only marks them as active for search.
     */
    private void applyFilter(BottomSheetDialog bottomSheet, View view) {

        filterApplied = true;
        bottomSheet.dismiss();

    }

    /**
     * -1 means no row starts checked; picking a row runs onGenreSelected, which also closes the
     * dialog.
     */
    private void showGenreDialog(String[] items, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Genre");
        builder.setSingleChoiceItems(items, -1, (dialog, item) -> onGenreSelected(v, items, dialog, item));
        builder.show();
    }

    /**
     * Shows the chosen label in the picker; index 0 ("All Genres") gives 0, and any other index
     * reads entry i-1, e.g. i = 3 uses FilterData.genres.get(2), whose id string is parsed as an
     * int.
     */
    private void onGenreSelected(View v, String[] items, DialogInterface dialog, int i) {
        ((TextView) v).setText(items[i]);
        if (i != 0) {
            genreId = Integer.parseInt(FilterData.genres.get(i-1).getId());
        }
        else {
            genreId = 0;
        }
        dialog.dismiss();
    }
    /**
     * Works like showGenreDialog but over the country labels.
     */
    private void showCountryDialog(String[] items, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Country");
        builder.setSingleChoiceItems(items, -1, (dialog, item) -> onCountrySelected(v, items, dialog, item));
        builder.show();
    }

    /**
     * Index 0 ("All Countries") gives 0; otherwise the id of FilterData.countries entry i-1 is
     * parsed, e.g. i = 1 uses the first country.
     */
    private void onCountrySelected(View v, String[] items, DialogInterface dialog, int i) {
        ((TextView) v).setText(items[i]);
        if (i != 0) {
            countryId = Integer.parseInt(FilterData.countries.get(i-1).getId());
        }
        else {
            countryId =0;
        }
        dialog.dismiss();
    }


    /**
     * Works like showGenreDialog but over the TV category labels.
     */
    private void showTvCategoryDialog(String[] items, View v) {
        AlertDialog.Builder builder = new  AlertDialog.Builder(activity);
        builder.setTitle("Select Tv Category");
        builder.setSingleChoiceItems(items, -1, (dialog, item) -> onTvCategorySelected(v, items, dialog, item));
        builder.show();
    }

    /**
     * Index 0 ("All Categories") gives 0; otherwise the id of FilterData.tvCategories entry i-1 is
     * parsed.
     */
    private void onTvCategorySelected(View v, String[] items, DialogInterface dialog, int i) {
        ((TextView) v).setText(items[i]);
        if (i != 0) {
            tvCategoryId = Integer.parseInt(FilterData.tvCategories.get(i-1).getId());
        }
        else {
            tvCategoryId = 0;
        }
        dialog.dismiss();
    }



    /**
     * The labels are the only record of the range; search parses them back with Integer.parseInt
     * when filterApplied is true.
     */
    private void setYearRange(Number min, Number max) {
        yearMin.setText(String.valueOf(min));
        yearMax.setText(String.valueOf(max));
    }
}
