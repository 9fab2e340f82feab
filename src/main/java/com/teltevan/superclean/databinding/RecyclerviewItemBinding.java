/*
 * Binds a list item layout whose only exposed child is a RecyclerView, so one row can host a
 * nested scrolling list. The RecyclerView is found once by id.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_recyclerview.xml.
 */
public class RecyclerviewItemBinding extends PlainBinding {

    public final RecyclerView recyclerView;

    RecyclerviewItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The field is null if the layout has no view with this id.
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    public static RecyclerviewItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new RecyclerviewItemBinding(bindingComponent, view);
    }
}
