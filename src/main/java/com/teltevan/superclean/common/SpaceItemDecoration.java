package com.teltevan.superclean.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a vertical grid: every column gets the same width, with the
 * space between columns and rows equal to spacing, and the same space around the grid's edges
 * when includeEdge is true.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    /**
     * @param spanCount   number of columns, as given to the grid layout manager
     * @param spacing     space in pixels
     * @param includeEdge whether the outer edges get the space too
     */
    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, keep outRect as passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes each item takes one span, in the order of adapter positions.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30. Every cell loses 40 and each gap between columns is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same numbers without edges give 0/20, 10/10 and 20/0, so each cell loses 20 and
            // each gap is still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
