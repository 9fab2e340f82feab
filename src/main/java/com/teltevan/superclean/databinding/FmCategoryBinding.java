/*
 * Binds the category fragment's layout without exposing any child view. Callers get only the root
 * and the base binding behaviour.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout/fm_category.xml.
 */
public class FmCategoryBinding extends PlainBinding {

    FmCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FmCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FmCategoryBinding(bindingComponent, view);
    }
}
