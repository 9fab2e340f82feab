/*
 * Looks up the short-video screen's views once: the back control, the recycler list, the clean
 * button, and the two included loading and empty layouts. The included layouts are bound as their
 * own binding objects rather than as plain views.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_short_video.xml.
 */
public class ShortVideoActivityBinding extends PlainBinding {

    public final TextView back;
    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loadingView;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding emptyView;
    public final Button cleanButton;

    /**
     * Only views are fetched here; which of the list, loading and empty views is visible is left
     * to the screen that uses this binding.
     */
    ShortVideoActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.back = (TextView) root.findViewById(R.id.back);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Each include is found by its include id and then handed to that layout's own bind with
        // the same component, so its inner views are read as loadingView.x or emptyView.x.
        this.loadingView = IncludeLoadingBinding.bind(root.findViewById(R.id.loadingView), bindingComponent);
        this.emptyView = IncludeNoDataBinding.bind(root.findViewById(R.id.emptyView), bindingComponent);
        this.cleanButton = (Button) root.findViewById(R.id.cleanButton);
    }

    public static ShortVideoActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ShortVideoActivityBinding(bindingComponent, view);
    }
}
