/*
 * Exposes the six views of one file list row: icon, name, size, date, check image and selection
 * area. They are resolved by id from the row root once, at construction.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_file.xml.
 */
public class FileItemBinding extends PlainBinding {

    public final ImageView icon;
    public final TextView nameText;
    public final TextView sizeText;
    public final TextView dateText;
    public final ImageView checkBox;
    public final FrameLayout selectArea;

    /**
     * findViewById searches the whole subtree depth first. If an id appeared twice in the row, the
     * first match found would be the one bound.
     */
    FileItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.icon = (ImageView) root.findViewById(R.id.icon);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.sizeText = (TextView) root.findViewById(R.id.sizeText);
        this.dateText = (TextView) root.findViewById(R.id.dateText);
        this.checkBox = (ImageView) root.findViewById(R.id.checkBox);
        this.selectArea = (FrameLayout) root.findViewById(R.id.selectArea);
    }

    public static FileItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FileItemBinding(bindingComponent, view);
    }
}
