package com.teltevan.superclean.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid-colour line after every item of a list.
 * <p>
 * orientation is the direction of the line: {@link LinearLayoutManager#HORIZONTAL} (0) draws a
 * horizontal line under each row of a vertical list, {@link LinearLayoutManager#VERTICAL} (1) a
 * vertical line to the right of each column of a horizontal list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared only against LinearLayoutManager.HORIZONTAL, so any other value means vertical
     * lines.
     */
    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    /**
     * @param orientation 0 for horizontal lines, 1 for vertical lines
     * @param dividerSize line thickness in pixels
     * @param color       line colour
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, @ColorInt int color) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves exactly dividerSize pixels where onDraw paints: under each item, or to its
        // right for vertical lines. Every item gets it, the last one included.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The line spans the list's width inside its padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts where the reserved offset begins, past the bottom margin. Adding
                // translationY keeps the line attached to a row while it animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + dividerSize, paint);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the horizontal case, on the x axis.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + dividerSize, bottom, paint);
            }
        }
    }
}
