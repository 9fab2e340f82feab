/*
 * Binds the index fragment layout with no child views exposed, relying only on the base binding
 * for root registration and no-op updates.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/fm_index.xml.
 */
public class FmIndexBinding extends PlainBinding {

    FmIndexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FmIndexBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FmIndexBinding(bindingComponent, view);
    }
}
