/*
 * Holds the audio screen's views as typed fields, each looked up once by id and cast in the
 * constructor from the root passed to bind. The loading and empty includes, held here as
 * loadingView and emptyView, are wrapped by their own binding classes, which get the same
 * DataBindingComponent.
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
 * Binding of layout/activity_audio.xml.
 */
public class AudioActivityBinding extends PlainBinding {

    public final TextView backButton;
    public final LinearLayout checkAllLayout;
    public final ImageView checkAll;
    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loadingView;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding emptyView;
    public final LinearLayout bottomBar;
    public final Button cleanButton;

    AudioActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The base class receives the component and root first, as Java requires.
        super(bindingComponent, root);
        // findViewById searches root and its descendants; an absent id leaves null, and a view of
        // another class under this id throws ClassCastException.
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.checkAllLayout = (LinearLayout) root.findViewById(R.id.checkAllLayout);
        this.checkAll = (ImageView) root.findViewById(R.id.checkAll);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The include tag's id finds the included root, which goes with the same component to that
        // layout's binding.
        this.loadingView = IncludeLoadingBinding.bind(root.findViewById(R.id.loadingView), bindingComponent);
        this.emptyView = IncludeNoDataBinding.bind(root.findViewById(R.id.emptyView), bindingComponent);
        this.bottomBar = (LinearLayout) root.findViewById(R.id.bottomBar);
        this.cleanButton = (Button) root.findViewById(R.id.cleanButton);
    }

    public static AudioActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Every call builds a new binding and redoes all lookups.
        return new AudioActivityBinding(bindingComponent, view);
    }
}
