/*
 * Holds typed references to the four child views of one scanning row (icon, name, progress bar,
 * done mark), each looked up by id once when the binding is built. Callers then reach them as
 * fields rather than calling findViewById again; bind is the public way in, since the constructor
 * is package-private.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_scanning.xml.
 */
public class ScanningItemBinding extends PlainBinding {

    public final ImageView icon;
    public final TextView name;
    public final ProgressBar progress;
    public final ImageView done;

    /**
     * A missing id leaves its field null, and a view of another type under that id throws
     * ClassCastException here rather than later.
     */
    ScanningItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.icon = (ImageView) root.findViewById(R.id.icon);
        this.name = (TextView) root.findViewById(R.id.name);
        this.progress = (ProgressBar) root.findViewById(R.id.progress);
        this.done = (ImageView) root.findViewById(R.id.done);
    }

    public static ScanningItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ScanningItemBinding(bindingComponent, view);
    }
}
