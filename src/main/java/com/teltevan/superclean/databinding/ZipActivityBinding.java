/*
 * Caches the archive screen's back control, tab strip and pager, found by id once.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_zip.xml.
 */
public class ZipActivityBinding extends PlainBinding {

    public final TextView back;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * Only lookup happens here; connecting tabLayout to viewPager falls to the screen that uses
     * these fields.
     */
    ZipActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.back = (TextView) root.findViewById(R.id.back);
        this.tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) root.findViewById(R.id.viewPager);
    }

    public static ZipActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ZipActivityBinding(bindingComponent, view);
    }
}
