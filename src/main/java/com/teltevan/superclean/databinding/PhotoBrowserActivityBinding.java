/*
 * Binds the photo browser screen: a pager, a back view and a page indicator text. All three are
 * looked up by id when the binding is created.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_photo_browser.xml.
 */
public class PhotoBrowserActivityBinding extends PlainBinding {

    public final ViewPager viewPager;
    public final TextView back;
    public final TextView pageIndicator;

    /**
     * The indicator is only located here. Keeping its text in step with the pager's position is
     * left to the binding's user.
     */
    PhotoBrowserActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        this.back = (TextView) root.findViewById(R.id.back);
        this.pageIndicator = (TextView) root.findViewById(R.id.pageIndicator);
    }

    public static PhotoBrowserActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new PhotoBrowserActivityBinding(bindingComponent, view);
    }
}
