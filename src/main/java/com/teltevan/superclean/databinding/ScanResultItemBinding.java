/*
 * Binds one scan result row with icon, name, details and size. Each is found by id from the row
 * root when the binding is built.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_scan_result.xml.
 */
public class ScanResultItemBinding extends PlainBinding {

    public final ImageView icon;
    public final TextView name;
    public final TextView details;
    public final TextView size;

    /**
     * The four lookups are independent, so a missing id leaves only its own field null.
     */
    ScanResultItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.icon = (ImageView) root.findViewById(R.id.icon);
        this.name = (TextView) root.findViewById(R.id.name);
        this.details = (TextView) root.findViewById(R.id.details);
        this.size = (TextView) root.findViewById(R.id.size);
    }

    public static ScanResultItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ScanResultItemBinding(bindingComponent, view);
    }
}
