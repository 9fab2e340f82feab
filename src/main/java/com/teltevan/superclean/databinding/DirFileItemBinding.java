/*
 * Resolves the seven views of one directory-or-file list row from the row's root in one pass. Code
 * that fills the row can then set its icon, texts, selection marker and arrow without searching
 * the tree again.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_dir_file.xml.
 */
public class DirFileItemBinding extends PlainBinding {

    public final ImageView iconImage;
    public final TextView nameText;
    public final TextView descText;
    public final FrameLayout selectContainer;
    public final ImageView selectImage;
    public final ImageView arrowImage;
    /**
     * Stored as a plain View with no cast, so any widget the layout places under this id is
     * accepted.
     */
    public final View divider;

    DirFileItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.iconImage = (ImageView) root.findViewById(R.id.iconImage);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.descText = (TextView) root.findViewById(R.id.descText);
        this.selectContainer = (FrameLayout) root.findViewById(R.id.selectContainer);
        this.selectImage = (ImageView) root.findViewById(R.id.selectImage);
        this.arrowImage = (ImageView) root.findViewById(R.id.arrowImage);
        this.divider = root.findViewById(R.id.divider);
    }

    /**
     * Always builds a new binding, so a second call on the same row repeats all seven lookups. It
     * also replaces the binding registered on that root.
     */
    public static DirFileItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DirFileItemBinding(bindingComponent, view);
    }
}
