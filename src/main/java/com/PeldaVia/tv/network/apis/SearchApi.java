/*
 * Two search calls: one lists every title for suggestions, the other filters by text, type, a
 * from-to range and genre, country and TV category ids.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.model.search.SearchContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SearchApi {
    /** Every title, for the suggestions. */
    @GET("search/titles")
    Call<SearchContent> getSearchContent(@Header("API-KEY") String apiKey);

    /**
     * Each id and range bound is an int and is always sent, so a caller has to pass some value
     * even for filters it does not use.
     */
    @GET("search")
    Call<SearchContent> search(@Header("API-KEY") String apiKey, @Query("q") String query, @Query("type") String type,
                               @Query("range_from") int rangeFrom, @Query("range_to") int rangeTo,
                               @Query("genre_id") int genreId, @Query("country_id") int countryId,
                               @Query("tv_category_id") int tvCategoryId);
}
