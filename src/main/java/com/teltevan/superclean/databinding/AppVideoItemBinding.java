/*
 * Typed fields for the seven views of the app video item layout, found once by id in the
 * constructor so that later reads skip the tree search. Each bind call wraps one inflated copy of
 * the layout, so code that inflates the layout once per item gets one binding per item.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_app_video.xml.
 */
public class AppVideoItemBinding extends PlainBinding {

    public final LinearLayout layoutContent;
    public final ImageView ivThumb;
    public final TextView tvName;
    public final TextView tvInfo;
    public final TextView tvSelectedSize;
    public final FrameLayout layoutSelect;
    public final ImageView ivSelect;

    AppVideoItemBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call before any field lookup.
        super(bindingComponent, root);
        // A missing id leaves the field null; a view of another type under the id throws
        // ClassCastException on the cast.
        this.layoutContent = (LinearLayout) root.findViewById(R.id.layoutContent);
        this.ivThumb = (ImageView) root.findViewById(R.id.ivThumb);
        this.tvName = (TextView) root.findViewById(R.id.tvName);
        this.tvInfo = (TextView) root.findViewById(R.id.tvInfo);
        this.tvSelectedSize = (TextView) root.findViewById(R.id.tvSelectedSize);
        this.layoutSelect = (FrameLayout) root.findViewById(R.id.layoutSelect);
        this.ivSelect = (ImageView) root.findViewById(R.id.ivSelect);
    }

    public static AppVideoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call creates a new binding with its own lookups.
        return new AppVideoItemBinding(bindingComponent, view);
    }
}
