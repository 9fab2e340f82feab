/*
 * Caches the five views of one document list row: icon, name, info text, selection container and
 * selection icon. All are looked up by id from the row root at construction.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_document.xml.
 */
public class DocumentItemBinding extends PlainBinding {

    public final ImageView fileIcon;
    public final TextView fileName;
    public final TextView fileInfo;
    public final FrameLayout selectLayout;
    public final ImageView selectIcon;

    DocumentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.fileIcon = (ImageView) root.findViewById(R.id.fileIcon);
        this.fileName = (TextView) root.findViewById(R.id.fileName);
        this.fileInfo = (TextView) root.findViewById(R.id.fileInfo);
        // The selection container and the selection icon are resolved independently, so a layout
        // lacking one of those ids still yields the other.
        this.selectLayout = (FrameLayout) root.findViewById(R.id.selectLayout);
        this.selectIcon = (ImageView) root.findViewById(R.id.selectIcon);
    }

    /**
     * This is the only way to create the binding from outside the package, because the constructor
     * has package access.
     */
    public static DocumentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DocumentItemBinding(bindingComponent, view);
    }
}
