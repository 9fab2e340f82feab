/*
 * Caches the three choices of the sort dialog (name, time, size) so the dialog code can attach one
 * click listener to each.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/dialog_sort_file.xml.
 */
public class SortFileDialogBinding extends PlainBinding {

    public final TextView sortByName;
    public final TextView sortByTime;
    public final TextView sortBySize;

    /**
     * These fields are read right after inflation; a missing id would leave its field null and
     * fail when a listener is set.
     */
    SortFileDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.sortByName = (TextView) root.findViewById(R.id.sortByName);
        this.sortByTime = (TextView) root.findViewById(R.id.sortByTime);
        this.sortBySize = (TextView) root.findViewById(R.id.sortBySize);
    }

    public static SortFileDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        return new SortFileDialogBinding(bindingComponent, view);
    }
}
