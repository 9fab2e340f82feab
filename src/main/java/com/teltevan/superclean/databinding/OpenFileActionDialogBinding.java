/*
 * Binds the open-as dialog and exposes its four choices: text, audio, video and image. Each is
 * resolved by id once.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/dialog_open_file_action.xml.
 */
public class OpenFileActionDialogBinding extends PlainBinding {

    public final TextView openAsText;
    public final TextView openAsAudio;
    public final TextView openAsVideo;
    public final TextView openAsImage;

    /**
     * All four are plain TextView casts. Click handling is attached by whoever holds the binding,
     * not here.
     */
    OpenFileActionDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.openAsText = (TextView) root.findViewById(R.id.openAsText);
        this.openAsAudio = (TextView) root.findViewById(R.id.openAsAudio);
        this.openAsVideo = (TextView) root.findViewById(R.id.openAsVideo);
        this.openAsImage = (TextView) root.findViewById(R.id.openAsImage);
    }

    /**
     * Builds a new binding on every call; it never reuses one already attached to the view.
     */
    public static OpenFileActionDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        return new OpenFileActionDialogBinding(bindingComponent, view);
    }
}
