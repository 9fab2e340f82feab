/*
 * Typed references to the five views of the QQ scan layout, each found once by id and cast in the
 * constructor. bind builds the binding from an inflated root view, and this layout has no included
 * layouts to wrap.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_qq_scan.xml.
 */
public class ActivityQqScanBinding extends PlainBinding {

    public final TextView backButton;
    public final TextView totalSizeText;
    public final TextView totalSizeUnit;
    public final TextView scanStatusText;
    public final RecyclerView recyclerView;

    ActivityQqScanBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call first, before any field lookup.
        super(bindingComponent, root);
        // findViewById searches root and its subtree; a missing id leaves null, and a mismatched
        // view type fails the cast.
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.totalSizeText = (TextView) root.findViewById(R.id.totalSizeText);
        this.totalSizeUnit = (TextView) root.findViewById(R.id.totalSizeUnit);
        this.scanStatusText = (TextView) root.findViewById(R.id.scanStatusText);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    public static ActivityQqScanBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call builds a new binding with fresh lookups.
        return new ActivityQqScanBinding(bindingComponent, view);
    }
}
