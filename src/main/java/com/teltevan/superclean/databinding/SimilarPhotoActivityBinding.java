/*
 * Binds the similar-photo screen's views by id: back, a select-all row with its icon, the recycler
 * list and the clean button. Each field is set once in the constructor and is final, so the
 * binding always points at the views of the root it was built from.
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
 * Binding of layout/activity_similar_photo.xml.
 */
public class SimilarPhotoActivityBinding extends PlainBinding {

    public final TextView backButton;
    public final LinearLayout selectAllLayout;
    public final ImageView selectAllIcon;
    public final RecyclerView recyclerView;
    public final Button cleanButton;

    /**
     * Building a second binding on the same root yields fields that refer to the very same view
     * objects, because each one comes from a lookup under that root.
     */
    SimilarPhotoActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.selectAllLayout = (LinearLayout) root.findViewById(R.id.selectAllLayout);
        this.selectAllIcon = (ImageView) root.findViewById(R.id.selectAllIcon);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        this.cleanButton = (Button) root.findViewById(R.id.cleanButton);
    }

    public static SimilarPhotoActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new SimilarPhotoActivityBinding(bindingComponent, view);
    }
}
