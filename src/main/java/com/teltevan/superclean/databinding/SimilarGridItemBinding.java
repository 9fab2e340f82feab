/*
 * Holds the single GridView of a similar-photo item, looked up by id once when the binding is
 * created.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.GridView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_similar_gridview.xml.
 */
public class SimilarGridItemBinding extends PlainBinding {

    public final GridView gridView;

    SimilarGridItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves gridView null, and a view of another type under this id throws
        // ClassCastException.
        this.gridView = (GridView) root.findViewById(R.id.gridView);
    }

    public static SimilarGridItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new SimilarGridItemBinding(bindingComponent, view);
    }
}
