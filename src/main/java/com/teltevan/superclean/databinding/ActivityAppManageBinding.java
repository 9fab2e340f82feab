/*
 * Wraps an inflated app-manage layout: the constructor looks up each view by id once and casts it
 * to its type, and bind is the public factory that builds the binding from a root view. The
 * included loading layout gets its own binding with the same component.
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
 * Binding of layout/activity_app_manage.xml.
 */
public class ActivityAppManageBinding extends PlainBinding {

    public final TextView backButton;
    public final LinearLayout listHeader;
    public final LinearLayout selectAllButton;
    public final ImageView selectAllIcon;
    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loadingLayout;
    public final Button uninstallButton;

    ActivityAppManageBinding(DataBindingComponent bindingComponent, View root) {
        // The base class receives the component and root before the fields are filled.
        super(bindingComponent, root);
        // A missing id leaves the field null; a view of another type under the id fails the cast
        // with ClassCastException.
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.listHeader = (LinearLayout) root.findViewById(R.id.listHeader);
        this.selectAllButton = (LinearLayout) root.findViewById(R.id.selectAllButton);
        this.selectAllIcon = (ImageView) root.findViewById(R.id.selectAllIcon);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The include tag's id finds the included root, which IncludeLoadingBinding wraps.
        this.loadingLayout = IncludeLoadingBinding.bind(root.findViewById(R.id.loadingLayout), bindingComponent);
        this.uninstallButton = (Button) root.findViewById(R.id.uninstallButton);
    }

    public static ActivityAppManageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call builds a new binding with fresh lookups.
        return new ActivityAppManageBinding(bindingComponent, view);
    }
}
