/*
 * Gives the big-file screen typed fields for the views of its layout, filled once by id in the
 * constructor so that later code reads fields instead of searching again. bind is the public entry
 * point over an inflated root. The loading and empty includes are wrapped by their own binding
 * classes, which are given the same DataBindingComponent.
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
 * Binding of layout/activity_big_file.xml.
 */
public class ActivityBigFileBinding extends PlainBinding {

    public final TextView back;
    public final LinearLayout selectAllLayout;
    public final ImageView selectAllCheck;
    public final LinearLayout headerLayout;
    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loadingLayout;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding emptyLayout;
    public final Button cleanButton;

    ActivityBigFileBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call before any field assignment.
        super(bindingComponent, root);
        // findViewById searches root and its subtree; an absent id gives null, and a view of a
        // different class under this id throws ClassCastException here.
        this.back = (TextView) root.findViewById(R.id.back);
        this.selectAllLayout = (LinearLayout) root.findViewById(R.id.selectAllLayout);
        this.selectAllCheck = (ImageView) root.findViewById(R.id.selectAllCheck);
        this.headerLayout = (LinearLayout) root.findViewById(R.id.headerLayout);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Each include's id leads to its root view, which goes to that include's binding together
        // with the same component.
        this.loadingLayout = IncludeLoadingBinding.bind(root.findViewById(R.id.loadingLayout), bindingComponent);
        this.emptyLayout = IncludeNoDataBinding.bind(root.findViewById(R.id.emptyLayout), bindingComponent);
        this.cleanButton = (Button) root.findViewById(R.id.cleanButton);
    }

    public static ActivityBigFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Builds a new binding on every call, so the lookups are repeated each time.
        return new ActivityBigFileBinding(bindingComponent, view);
    }
}
