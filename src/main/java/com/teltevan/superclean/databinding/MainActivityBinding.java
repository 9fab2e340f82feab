/*
 * Exposes the main screen's title and entries container. Unlike the other bindings here, it has a
 * public constructor and no static bind, and MainActivityV21Binding inherits it unchanged.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_main.xml (root tag layout/activity_main_0).
 * DataBinderMapper creates it with {@code new}.
 */
public class MainActivityBinding extends PlainBinding {

    public final TextView title;
    public final LinearLayout entries;

    /**
     * Both lookups run after the base constructor, so a missing id simply leaves that field null.
     */
    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.title = (TextView) root.findViewById(R.id.title);
        this.entries = (LinearLayout) root.findViewById(R.id.entries);
    }
}
