/*
 * Typed fields for the video screen's views, looked up once by id and cast in the constructor from
 * the root that bind receives. The loading and empty includes are wrapped by their own binding
 * classes with the same DataBindingComponent, and the other fields are plain views, so reading any
 * field after construction does no tree search.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_video.xml.
 */
public class ActivityVideoBinding extends PlainBinding {

    public final TextView back;
    public final LinearLayout selectAll;
    public final ImageView selectAllIcon;
    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loadingLayout;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding emptyLayout;
    public final LinearLayout bottomBar;
    public final Button cleanButton;

    ActivityVideoBinding(DataBindingComponent bindingComponent, View root) {
        // The base class gets the component and root first, as Java requires.
        super(bindingComponent, root);
        // findViewById searches root and its descendants; an absent id gives null, and a view of
        // another class under this id throws ClassCastException.
        this.back = (TextView) root.findViewById(R.id.back);
        this.selectAll = (LinearLayout) root.findViewById(R.id.selectAll);
        this.selectAllIcon = (ImageView) root.findViewById(R.id.selectAllIcon);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Each include's id leads to its root view, which is wrapped by that include's binding.
        this.loadingLayout = IncludeLoadingBinding.bind(root.findViewById(R.id.loadingLayout), bindingComponent);
        this.emptyLayout = IncludeNoDataBinding.bind(root.findViewById(R.id.emptyLayout), bindingComponent);
        this.bottomBar = (LinearLayout) root.findViewById(R.id.bottomBar);
        this.cleanButton = (Button) root.findViewById(R.id.cleanButton);
    }

    public static ActivityVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Every call builds a new binding and redoes the lookups.
        return new ActivityVideoBinding(bindingComponent, view);
    }
}
