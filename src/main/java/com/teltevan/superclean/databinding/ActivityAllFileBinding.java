/*
 * Holds direct references to the views of the all-file layout, looked up once when the binding is
 * built so that callers read fields instead of searching the view tree again. bind is the public
 * way in: it wraps an already inflated root view, and the constructor fills each field from that
 * root by id and casts it to the view's type. The two included layouts are wrapped by their own
 * binding classes, which get the same DataBindingComponent.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_all_file.xml.
 */
public class ActivityAllFileBinding extends PlainBinding {

    public final TextView backButton;
    public final TextView folderButton;
    public final HorizontalScrollView breadcrumbScroll;
    public final LinearLayout breadcrumbLayout;
    public final RecyclerView fileRecycler;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loadingLayout;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding emptyLayout;
    public final LinearLayout selectionBar;
    public final TextView leftAction;
    public final TextView middleAction;
    public final TextView rightAction;
    public final LinearLayout bottomBar;
    public final TextView cancelButton;
    public final TextView selectedCount;

    ActivityAllFileBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call first; the component and root reach the base class before
        // any field lookup.
        super(bindingComponent, root);
        // findViewById searches root and its descendants; a missing id leaves the field null, and
        // a view of another type under this id throws ClassCastException on the cast.
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.folderButton = (TextView) root.findViewById(R.id.folderButton);
        this.breadcrumbScroll = (HorizontalScrollView) root.findViewById(R.id.breadcrumbScroll);
        this.breadcrumbLayout = (LinearLayout) root.findViewById(R.id.breadcrumbLayout);
        this.fileRecycler = (RecyclerView) root.findViewById(R.id.fileRecycler);
        // The include's id finds the included root, which is handed with the same component to
        // that layout's own binding.
        this.loadingLayout = IncludeLoadingBinding.bind(root.findViewById(R.id.loadingLayout), bindingComponent);
        this.emptyLayout = IncludeNoDataBinding.bind(root.findViewById(R.id.emptyLayout), bindingComponent);
        this.selectionBar = (LinearLayout) root.findViewById(R.id.selectionBar);
        this.leftAction = (TextView) root.findViewById(R.id.leftAction);
        this.middleAction = (TextView) root.findViewById(R.id.middleAction);
        this.rightAction = (TextView) root.findViewById(R.id.rightAction);
        this.bottomBar = (LinearLayout) root.findViewById(R.id.bottomBar);
        this.cancelButton = (TextView) root.findViewById(R.id.cancelButton);
        this.selectedCount = (TextView) root.findViewById(R.id.selectedCount);
    }

    public static ActivityAllFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call builds a new binding, so calling bind again on the same root repeats every
        // lookup.
        return new ActivityAllFileBinding(bindingComponent, view);
    }
}
