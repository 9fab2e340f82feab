/*
 * Caches the four views of one similar-image cell: the photo, the best label, the check area and
 * its icon. They are fetched once so adapters can set them per row without further lookups.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_similar_image.xml.
 */
public class SimilarImageItemBinding extends PlainBinding {

    public final ImageView image;
    public final TextView bestLabel;
    public final FrameLayout checkLayout;
    public final ImageView checkIcon;

    /**
     * checkLayout and checkIcon are kept apart, so a caller can put a click listener on the larger
     * frame and change only the icon's image.
     */
    SimilarImageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.image = (ImageView) root.findViewById(R.id.image);
        this.bestLabel = (TextView) root.findViewById(R.id.bestLabel);
        this.checkLayout = (FrameLayout) root.findViewById(R.id.checkLayout);
        this.checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
    }

    public static SimilarImageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new SimilarImageItemBinding(bindingComponent, view);
    }
}
