/*
 * Binds the reusable image cell include and exposes its picture, check container and check icon.
 * Each is looked up by id beneath the include root.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/include_image_item.xml.
 */
public class IncludeImageItemBinding extends PlainBinding {

    public final ImageView image;
    public final FrameLayout checkLayout;
    public final ImageView checkIcon;

    /**
     * The root given here is the include's own top view, so these lookups cannot reach sibling
     * views of the surrounding layout.
     */
    IncludeImageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.image = (ImageView) root.findViewById(R.id.image);
        this.checkLayout = (FrameLayout) root.findViewById(R.id.checkLayout);
        this.checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
    }

    public static IncludeImageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new IncludeImageItemBinding(bindingComponent, view);
    }
}
