package com.PeldaVia.tv.utils;

import com.PeldaVia.tv.models.Country;
import com.PeldaVia.tv.models.Genre;
import com.PeldaVia.tv.models.TvCategory;

import java.util.List;

/**
 * The filter choices from the remote config, filled at start; null until then.
 */
public class FilterData {
    public static List<Genre> genres;
    public static List<Country> countries;
    public static List<TvCategory> tvCategories;
}
