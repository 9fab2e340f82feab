/*
 * Typed references to the views of the album item layout, found once by id in the constructor.
 * Each bind call wraps one inflated copy of the layout.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_album.xml.
 */
public class AlbumItemBinding extends PlainBinding {

    public final LinearLayout itemLayout;
    public final ImageView coverImage;
    public final TextView nameText;
    public final TextView infoText;

    AlbumItemBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call before the fields are filled.
        super(bindingComponent, root);
        // A missing id leaves the field null; a view of another type under the id throws
        // ClassCastException.
        this.itemLayout = (LinearLayout) root.findViewById(R.id.itemLayout);
        this.coverImage = (ImageView) root.findViewById(R.id.coverImage);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.infoText = (TextView) root.findViewById(R.id.infoText);
    }

    public static AlbumItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Every call creates a new binding with fresh lookups.
        return new AlbumItemBinding(bindingComponent, view);
    }
}
