/*
 * Binds the header row that QuickCleanActivityBinding also nests: arrow, name, size text, check
 * image and selection area. Each is resolved by id on construction.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_header.xml.
 */
public class HeaderItemBinding extends PlainBinding {

    public final ImageView arrow;
    public final TextView nameText;
    public final TextView sizeText;
    public final ImageView checkBox;
    public final FrameLayout selectArea;

    HeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.arrow = (ImageView) root.findViewById(R.id.arrow);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.sizeText = (TextView) root.findViewById(R.id.sizeText);
        this.checkBox = (ImageView) root.findViewById(R.id.checkBox);
        this.selectArea = (FrameLayout) root.findViewById(R.id.selectArea);
    }

    /**
     * QuickCleanActivityBinding calls this with the root of its header include, so this class is
     * also created as a nested part of that screen's binding.
     */
    public static HeaderItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new HeaderItemBinding(bindingComponent, view);
    }
}
