/*
 * Binds one video list row: thumbnail, check area, check icon, name and info texts. All five views
 * are resolved by id from the row root at construction.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_video.xml.
 */
public class ItemVideoBinding extends PlainBinding {

    public final ImageView thumbnail;
    public final FrameLayout checkArea;
    public final ImageView checkIcon;
    public final TextView nameText;
    public final TextView infoText;

    /**
     * Each cast targets the exact widget type used here. If the layout puts another type under one
     * of these ids, the first bind throws ClassCastException.
     */
    ItemVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
        this.checkArea = (FrameLayout) root.findViewById(R.id.checkArea);
        this.checkIcon = (ImageView) root.findViewById(R.id.checkIcon);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.infoText = (TextView) root.findViewById(R.id.infoText);
    }

    public static ItemVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ItemVideoBinding(bindingComponent, view);
    }
}
