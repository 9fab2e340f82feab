/*
 * Typed references to the logo and title views of the splash layout, each found once by id when
 * bind builds the binding.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_splash.xml.
 */
public class ActivitySplashBinding extends PlainBinding {

    public final ImageView logoView;
    public final TextView titleView;

    ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call first.
        super(bindingComponent, root);
        // A missing id leaves the field null; another view type under it fails the cast.
        this.logoView = (ImageView) root.findViewById(R.id.logoView);
        this.titleView = (TextView) root.findViewById(R.id.titleView);
    }

    public static ActivitySplashBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call makes a new binding.
        return new ActivitySplashBinding(bindingComponent, view);
    }
}
