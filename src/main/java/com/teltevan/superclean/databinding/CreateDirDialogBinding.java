/*
 * Wraps the inflated create-directory dialog and gives callers its name input and its cancel and
 * confirm views as final fields. Each field is resolved once, when the binding is built.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/dialog_create_dir.xml.
 */
public class CreateDirDialogBinding extends PlainBinding {

    public final EditText nameInput;
    public final TextView cancelButton;
    public final TextView confirmButton;

    /**
     * If the layout has no view with an id, that field is left null. If the view under an id is a
     * different widget type, the cast throws ClassCastException here.
     */
    CreateDirDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.nameInput = (EditText) root.findViewById(R.id.nameInput);
        this.cancelButton = (TextView) root.findViewById(R.id.cancelButton);
        this.confirmButton = (TextView) root.findViewById(R.id.confirmButton);
    }

    public static CreateDirDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        return new CreateDirDialogBinding(bindingComponent, view);
    }
}
