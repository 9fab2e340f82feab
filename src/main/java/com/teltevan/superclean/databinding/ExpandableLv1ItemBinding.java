/*
 * Binds a second-level expandable row with icon, name, size and selection views, plus a state
 * text. All six are resolved by id from the row root at construction.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_expandable_lv1.xml.
 */
public class ExpandableLv1ItemBinding extends PlainBinding {

    public final ImageView icon;
    public final TextView nameText;
    public final TextView stateText;
    public final TextView sizeText;
    public final ImageView checkBox;
    public final FrameLayout selectArea;

    /**
     * The lookups run after the base constructor has cleared the root's tag and attached this
     * binding. By the time any field is set, the root already reports this binding.
     */
    ExpandableLv1ItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.icon = (ImageView) root.findViewById(R.id.icon);
        this.nameText = (TextView) root.findViewById(R.id.nameText);
        this.stateText = (TextView) root.findViewById(R.id.stateText);
        this.sizeText = (TextView) root.findViewById(R.id.sizeText);
        this.checkBox = (ImageView) root.findViewById(R.id.checkBox);
        this.selectArea = (FrameLayout) root.findViewById(R.id.selectArea);
    }

    public static ExpandableLv1ItemBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ExpandableLv1ItemBinding(bindingComponent, view);
    }
}
