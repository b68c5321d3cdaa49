package com.PeldaVia.tv.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing using item decoration.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both constructor arguments are used as divisors or multipliers in getItemOffsets, so
     * spanCount must be non-zero.
     */
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    /**
     * Instantiates a new Grid spacing item decoration.
     *
     * @param spanCount          the span count
     * @param spacing            the spacing between items
     * @param includeEdge        whether the outer edges get spacing too
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items are assumed to fill the grid row by row with one span each, so the adapter
        // position modulo spanCount gives the column.
        int column = position % spanCount;

        // With spanCount 3 and spacing 30, the left/right offsets per column are 30/10, 20/20 and
        // 10/30. Neighbouring gaps add up to 30, and the outer edges get 30 too.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing. Every row gets bottom spacing, so each gap
            // between rows is exactly one spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, the left/right offsets per column are 0/20, 10/10
            // and 20/0. Integer division can round each share down when spacing does not divide
            // evenly.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top spacing goes on every row except the first, so nothing is added above or below
            // the grid.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
