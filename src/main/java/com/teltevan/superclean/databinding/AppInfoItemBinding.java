/*
 * Typed references to the icon, texts and check views of the app info item layout, each looked up
 * once by id and cast in the constructor. Each bind call wraps one inflated copy of the layout.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_app_info.xml.
 */
public class AppInfoItemBinding extends PlainBinding {

    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appSize;
    public final FrameLayout checkLayout;
    public final ImageView checkBox;

    AppInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        // The base class gets the component and root first.
        super(bindingComponent, root);
        // findViewById searches root and its subtree; an absent id gives null, and a view of
        // another class fails the cast.
        this.appIcon = (ImageView) root.findViewById(R.id.appIcon);
        this.appName = (TextView) root.findViewById(R.id.appName);
        this.appSize = (TextView) root.findViewById(R.id.appSize);
        this.checkLayout = (FrameLayout) root.findViewById(R.id.checkLayout);
        this.checkBox = (ImageView) root.findViewById(R.id.checkBox);
    }

    public static AppInfoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call builds a new binding and repeats the lookups.
        return new AppInfoItemBinding(bindingComponent, view);
    }
}
