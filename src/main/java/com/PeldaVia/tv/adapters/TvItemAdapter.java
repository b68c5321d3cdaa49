package com.PeldaVia.tv.adapters;

import android.content.Context;

import com.PeldaVia.tv.models.Item;

import java.util.List;

/**
 * Grid cells of TV channels, drawn as the other grids are.
 */
public class TvItemAdapter extends SeriesAdapter {
    public TvItemAdapter(Context context, List<Item> items) {
        super(context, items);
    }
}
