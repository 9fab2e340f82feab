/*
 * Binds the shared empty-state include and exposes only its emptyText view. The three screen
 * bindings that include this layout create it as a nested binding.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/include_no_data.xml.
 */
public class IncludeNoDataBinding extends PlainBinding {

    public final TextView emptyText;

    IncludeNoDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The search covers only the include's subtree.
        this.emptyText = (TextView) root.findViewById(R.id.emptyText);
    }

    public static IncludeNoDataBinding bind(View view, DataBindingComponent bindingComponent) {
        return new IncludeNoDataBinding(bindingComponent, view);
    }
}
