/*
 * Gives the document screen typed handles on its back button, tab strip and pager, found by id
 * inside the inflated activity layout when the binding is constructed.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_document.xml.
 */
public class DocumentActivityBinding extends PlainBinding {

    public final TextView backButton;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * The tab strip and the pager are only located here. Nothing in this constructor connects the
     * TabLayout to the ViewPager.
     */
    DocumentActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) root.findViewById(R.id.viewPager);
    }

    /**
     * This factory creates a new binding on every call rather than returning one already attached
     * to the view.
     */
    public static DocumentActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DocumentActivityBinding(bindingComponent, view);
    }
}
