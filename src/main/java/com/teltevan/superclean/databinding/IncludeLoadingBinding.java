/*
 * Binds the shared loading layout with no child views exposed. FmDocumentBinding, FmZipBinding and
 * ImageListActivityBinding each create it as a nested binding of their include.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/include_loading.xml.
 */
public class IncludeLoadingBinding extends PlainBinding {

    IncludeLoadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static IncludeLoadingBinding bind(View view, DataBindingComponent bindingComponent) {
        return new IncludeLoadingBinding(bindingComponent, view);
    }
}
