/*
 * Caches the views of the short-video detail screen: back and title text, the expandable list, the
 * clean button and an included header layout. The header sits outside the list under the id
 * stickyHeaderLayout, with its inner views reached through its own binding.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_short_video_layer.xml.
 */
public class ShortVideoLayerActivityBinding extends PlainBinding {

    public final TextView backButton;
    public final TextView titleText;
    public final ExpandableListView listView;
    /** The included {@code item_header} layout. */
    public final HeaderItemBinding stickyHeaderLayout;
    public final Button cleanButton;

    ShortVideoLayerActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.titleText = (TextView) root.findViewById(R.id.titleText);
        this.listView = (ExpandableListView) root.findViewById(R.id.listView);
        // The include's root view is found here and passed to HeaderItemBinding.bind, so the
        // header row's inner views are looked up by that binding, not by this one.
        this.stickyHeaderLayout = HeaderItemBinding.bind(root.findViewById(R.id.stickyHeaderLayout), bindingComponent);
        this.cleanButton = (Button) root.findViewById(R.id.cleanButton);
    }

    public static ShortVideoLayerActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ShortVideoLayerActivityBinding(bindingComponent, view);
    }
}
