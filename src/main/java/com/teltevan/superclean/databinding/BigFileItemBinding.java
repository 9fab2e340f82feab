/*
 * Typed fields for the icon, texts and select views of the big file item layout, each looked up
 * once by id and cast in the constructor. Each bind call wraps one inflated copy of the layout.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_big_file.xml.
 */
public class BigFileItemBinding extends PlainBinding {

    public final ImageView iconImage;
    public final TextView nameText;
    public final TextView descText;
    public final FrameLayout selectContainer;
    public final ImageView selectImage;

    BigFileItemBinding(DataBindingComponent bindingComponent, View root) {
        // The base class gets the component and root before any field is set.
        super(bindingComponent, root);
        // findViewById searches root and its subtree; an absent id gives null, and a view of
        // another class throws ClassCastException.
        this.iconImage = (ImageView) root.findViewById(R.id.iconImage);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.descText = (TextView) root.findViewById(R.id.descText);
        this.selectContainer = (FrameLayout) root.findViewById(R.id.selectContainer);
        this.selectImage = (ImageView) root.findViewById(R.id.selectImage);
    }

    public static BigFileItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Every call builds a new binding and repeats the lookups.
        return new BigFileItemBinding(bindingComponent, view);
    }
}
