/*
 * Binds the image action screen: back and title texts, a check-all control with its state and
 * count labels, the image list, and delete and compress buttons. That is nine views in all.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_image_action.xml.
 */
public class ImageActionActivityBinding extends PlainBinding {

    /**
     * ivBack is cast to TextView, so the view under this id must be a TextView or a subclass such
     * as Button.
     */
    public final TextView ivBack;
    public final TextView tvTitle;
    public final LinearLayout layoutCheckAll;
    public final ImageView ivCheckAll;
    public final TextView tvSelectState;
    public final TextView tvSelectedCount;
    public final RecyclerView recyclerView;
    /**
     * Both action buttons are only located here. Wiring their clicks is left to the code that
     * holds this binding.
     */
    public final Button btnDelete;
    public final Button btnCompress;

    /**
     * The nine lookups are independent of each other and their order carries no meaning. Any id
     * missing from the layout leaves only that field null.
     */
    ImageActionActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.ivBack = (TextView) root.findViewById(R.id.ivBack);
        this.tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        this.layoutCheckAll = (LinearLayout) root.findViewById(R.id.layoutCheckAll);
        this.ivCheckAll = (ImageView) root.findViewById(R.id.ivCheckAll);
        this.tvSelectState = (TextView) root.findViewById(R.id.tvSelectState);
        this.tvSelectedCount = (TextView) root.findViewById(R.id.tvSelectedCount);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        this.btnDelete = (Button) root.findViewById(R.id.btnDelete);
        this.btnCompress = (Button) root.findViewById(R.id.btnCompress);
    }

    public static ImageActionActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ImageActionActivityBinding(bindingComponent, view);
    }
}
