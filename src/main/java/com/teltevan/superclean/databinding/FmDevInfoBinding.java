/*
 * Binds the device-info fragment layout. No ids are looked up, so the binding offers nothing
 * beyond its root view and base behaviour.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/fm_dev_info.xml.
 */
public class FmDevInfoBinding extends PlainBinding {

    FmDevInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FmDevInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FmDevInfoBinding(bindingComponent, view);
    }
}
