package com.PeldaVia.tv.model.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles by kind: every title for the suggestions, or what a search found.
 */
public class SearchContent {
    private List<MovieItem> movies = new ArrayList<>();
    private List<TvSeriesItem> tvSeries = new ArrayList<>();
    private List<LiveTvItem> tvChannels = new ArrayList<>();

    public List<MovieItem> getMovies() {
        return movies;
    }

    public List<TvSeriesItem> getTvSeries() {
        return tvSeries;
    }

    public List<LiveTvItem> getTvChannels() {
        return tvChannels;
    }
}
