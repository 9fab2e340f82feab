package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base of the hand-written bindings: plain layouts with no variables, so nothing to execute.
 * As a generated binding does, it clears the root's "layout/<name>_0" tag once the layout is
 * bound (screens keep their own object in that tag, e.g. the pinned group headers) and registers
 * itself on the root view, so DataBindingUtil.getBinding(root) finds it.
 */
abstract class PlainBinding extends ViewDataBinding {

    PlainBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing is observed, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0);
        // Runs before setRootTag, which may keep the binding in this same plain tag. Clearing
        // afterwards could erase it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings has nothing to run.
        return false;
    }
}
