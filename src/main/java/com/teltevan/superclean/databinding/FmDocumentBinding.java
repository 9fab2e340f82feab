/*
 * Binds the document fragment: a list, plus the loading and empty-state includes. Each include is
 * wrapped in its own nested binding.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/fm_document.xml.
 */
public class FmDocumentBinding extends PlainBinding {

    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding loading;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding noData;

    FmDocumentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The include root found by id is passed to the nested bind. If that view is absent, the
        // nested constructor receives null and throws when it clears that root's tag.
        this.loading = IncludeLoadingBinding.bind(root.findViewById(R.id.loading), bindingComponent);
        this.noData = IncludeNoDataBinding.bind(root.findViewById(R.id.noData), bindingComponent);
    }

    public static FmDocumentBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FmDocumentBinding(bindingComponent, view);
    }
}
