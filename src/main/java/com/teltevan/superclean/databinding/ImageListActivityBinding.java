/*
 * Binds the image list screen: a back view, the layoutSimilar container with its tvSimilarCount
 * text, the list, and loading and empty-state includes wrapped as nested bindings.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_image_list.xml.
 */
public class ImageListActivityBinding extends PlainBinding {

    public final TextView ivBack;
    public final LinearLayout layoutSimilar;
    public final TextView tvSimilarCount;
    public final RecyclerView recyclerView;
    /** The included {@code include_loading} layout. */
    public final IncludeLoadingBinding layoutLoading;
    /** The included {@code include_no_data} layout. */
    public final IncludeNoDataBinding layoutEmpty;

    ImageListActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.ivBack = (TextView) root.findViewById(R.id.ivBack);
        this.layoutSimilar = (LinearLayout) root.findViewById(R.id.layoutSimilar);
        this.tvSimilarCount = (TextView) root.findViewById(R.id.tvSimilarCount);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The include ids here are layoutLoading and layoutEmpty rather than loading and noData.
        // The same nested binding classes wrap them.
        this.layoutLoading = IncludeLoadingBinding.bind(root.findViewById(R.id.layoutLoading), bindingComponent);
        // If either include is missing, the nested constructor receives null and throws while
        // clearing that root's tag. Both includes must therefore exist in this layout.
        this.layoutEmpty = IncludeNoDataBinding.bind(root.findViewById(R.id.layoutEmpty), bindingComponent);
    }

    public static ImageListActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ImageListActivityBinding(bindingComponent, view);
    }
}
