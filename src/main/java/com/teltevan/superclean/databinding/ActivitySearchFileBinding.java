/*
 * Holds the search screen's views as typed fields, each looked up once by id in the constructor
 * from the root handed to bind. The included empty-state layout is wrapped by
 * IncludeNoDataBinding, which gets the same component.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_search_file.xml.
 */
public class ActivitySearchFileBinding extends PlainBinding {

    public final TextView back;
    public final EditText searchInput;
    public final ProgressBar progress;
    public final RecyclerView recyclerView;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding emptyLayout;

    ActivitySearchFileBinding(DataBindingComponent bindingComponent, View root) {
        // The base class receives the component and root before any field is set.
        super(bindingComponent, root);
        // A missing id leaves the field null; a view of another type under the id throws
        // ClassCastException.
        this.back = (TextView) root.findViewById(R.id.back);
        this.searchInput = (EditText) root.findViewById(R.id.searchInput);
        this.progress = (ProgressBar) root.findViewById(R.id.progress);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The include's id finds the included root, which goes to the empty-state binding.
        this.emptyLayout = IncludeNoDataBinding.bind(root.findViewById(R.id.emptyLayout), bindingComponent);
    }

    public static ActivitySearchFileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call creates a new binding with its own lookups.
        return new ActivitySearchFileBinding(bindingComponent, view);
    }
}
