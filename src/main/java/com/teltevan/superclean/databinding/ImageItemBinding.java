/*
 * Binds one image grid cell with its picture, size label, check container and check icon. Each is
 * resolved by id from the cell root on construction.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_image.xml.
 */
public class ImageItemBinding extends PlainBinding {

    public final ImageView image;
    public final TextView sizeText;
    /**
     * Same ids and types as IncludeImageItemBinding's image, checkLayout and checkIcon, plus the
     * extra sizeText.
     */
    public final FrameLayout checkLayout;
    public final ImageView checkIcon;

    ImageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.image = (ImageView) root.findViewById(R.id.image);
        this.sizeText = (TextView) root.findViewById(R.id.sizeText);
        this.checkLayout = (FrameLayout) root.findViewById(R.id.checkLayout);
        this.checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
    }

    /**
     * A static factory: each call builds a new binding and repeats the four lookups.
     */
    public static ImageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ImageItemBinding(bindingComponent, view);
    }
}
