package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of the v21 variant of activity_main (root tag layout-v21/activity_main_0), which has the
 * same views as the default one. DataBinderMapper creates it with {@code new}.
 */
public class MainActivityV21Binding extends MainActivityBinding {

    /**
     * Adds no views. The v21 layout must keep title and entries with the same types, since the
     * parent constructor casts them.
     */
    public MainActivityV21Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
