/*
 * Binds a list item layout whose only exposed child is a GridView, so the row can host its own
 * grid. The GridView is resolved once by id.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.GridView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_gridview.xml.
 */
public class GridviewItemBinding extends PlainBinding {

    public final GridView gridView;

    GridviewItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.gridView = (GridView) root.findViewById(R.id.gridView);
    }

    public static GridviewItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new GridviewItemBinding(bindingComponent, view);
    }
}
