/*
 * Binds the picture fragment and exposes its single image view, found by id under the fragment
 * root when the binding is built.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/fm_pic.xml.
 */
public class FmPicBinding extends PlainBinding {

    public final ImageView image;

    FmPicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The field is null if the layout has no view with this id.
        this.image = (ImageView) root.findViewById(R.id.image);
    }

    public static FmPicBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FmPicBinding(bindingComponent, view);
    }
}
