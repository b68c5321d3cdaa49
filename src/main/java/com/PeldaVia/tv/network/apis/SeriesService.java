/*
 * Paged catalogue lists of movies and of series, each either unfiltered or narrowed by genre. The
 * page number goes in the query, and each page answers with a list of SeriesResponse.
 */
package com.PeldaVia.tv.network.apis;

import com.PeldaVia.tv.models.response.SeriesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SeriesService {
    @GET("movies")
    Call<List<SeriesResponse>> getMovies(@Header("API-KEY") String apiKey, @Query("page") int page);

    /**
     * Same path as getMovies, with genre_id added; Retrofit leaves a null genreId out of the
     * query.
     */
    @GET("movies")
    Call<List<SeriesResponse>> getMoviesByGenre(@Header("API-KEY") String apiKey, @Query("genre_id") String genreId,
                                                @Query("page") int page);

    @GET("series")
    Call<List<SeriesResponse>> getSeries(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("series")
    Call<List<SeriesResponse>> getSeriesByGenre(@Header("API-KEY") String apiKey, @Query("genre_id") String genreId,
                                                @Query("page") int page);
}
