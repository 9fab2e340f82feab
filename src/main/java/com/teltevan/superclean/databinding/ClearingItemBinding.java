/*
 * Typed references to the icon and name views of the clearing item layout, found once by id when
 * bind builds the binding.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_clearing.xml.
 */
public class ClearingItemBinding extends PlainBinding {

    public final ImageView icon;
    public final TextView name;

    ClearingItemBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call first.
        super(bindingComponent, root);
        // A missing id leaves the field null; another view type under the id fails the cast.
        this.icon = (ImageView) root.findViewById(R.id.icon);
        this.name = (TextView) root.findViewById(R.id.name);
    }

    public static ClearingItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call makes a new binding.
        return new ClearingItemBinding(bindingComponent, view);
    }
}
