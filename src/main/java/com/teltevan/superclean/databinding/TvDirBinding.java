/*
 * Wraps the one TextView of a directory-label layout, found by id once.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/tv_dir.xml.
 */
public class TvDirBinding extends PlainBinding {

    public final TextView textView;

    TvDirBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The cast throws ClassCastException if the view under this id is not a TextView.
        this.textView = (TextView) root.findViewById(R.id.textView);
    }

    public static TvDirBinding bind(View view, DataBindingComponent bindingComponent) {
        return new TvDirBinding(bindingComponent, view);
    }
}
