/*
 * A search result for a TV series; it adds nothing to MovieItem.
 */
package com.PeldaVia.tv.model.search;

public class TvSeriesItem extends MovieItem {
}
