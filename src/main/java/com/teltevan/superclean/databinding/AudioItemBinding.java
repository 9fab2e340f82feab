/*
 * Typed references to the name, info and select views of the audio item layout, found once by id
 * in the constructor. Each bind call wraps one inflated copy of the layout.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/item_audio.xml.
 */
public class AudioItemBinding extends PlainBinding {

    public final TextView fileName;
    public final TextView fileInfo;
    public final FrameLayout selectLayout;
    public final ImageView selectIcon;

    AudioItemBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires the super call first.
        super(bindingComponent, root);
        // A missing id leaves the field null; a view of another type under the id fails the cast
        // with ClassCastException.
        this.fileName = (TextView) root.findViewById(R.id.fileName);
        this.fileInfo = (TextView) root.findViewById(R.id.fileInfo);
        this.selectLayout = (FrameLayout) root.findViewById(R.id.selectLayout);
        this.selectIcon = (ImageView) root.findViewById(R.id.selectIcon);
    }

    public static AudioItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Each call creates a new binding with fresh lookups.
        return new AudioItemBinding(bindingComponent, view);
    }
}
