/*
 * A vertical LinearLayoutManager whose layout and vertical scroll passes catch and log any
 * Exception thrown by the base class, and which turns off predictive item animations.
 */
package com.teltevan.superclean.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Creates a vertical LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Exception from the base layout pass is printed and not rethrown, so the RecyclerView
        // carries on as if the pass had returned normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 if the base call throws, so the RecyclerView is told that no pixels were
        // scrolled for this dy.
        int scrolled = 0;
        try {
            scrolled = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scrolled;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes the RecyclerView skip the pre-layout pass that predictive add and
        // remove animations need.
        return false;
    }
}
