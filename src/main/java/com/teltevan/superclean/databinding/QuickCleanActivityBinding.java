/*
 * Binds the quick-clean screen: back and size texts, status and progress views, a scan list, a
 * clear container, an expandable group list, the header include and an action button.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_quick_clean.xml.
 */
public class QuickCleanActivityBinding extends PlainBinding {

    public final TextView backButton;
    public final TextView sizeValueText;
    /**
     * progressView is cast to TextView, so the view under this id must be a TextView or a
     * subclass.
     */
    public final TextView progressView;
    public final TextView sizeLabel;
    public final TextView statusText;
    public final RecyclerView scanList;
    public final FrameLayout clearContainer;
    public final ExpandableListView groupList;
    /** The included {@code item_header} layout. */
    public final HeaderItemBinding header;
    public final Button actionButton;

    /**
     * The header's own children sit in the same tree, so ids such as sizeText are also reachable
     * from root. The screen's size field uses the separate sizeValueText id.
     */
    QuickCleanActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.backButton = (TextView) root.findViewById(R.id.backButton);
        this.sizeValueText = (TextView) root.findViewById(R.id.sizeValueText);
        this.progressView = (TextView) root.findViewById(R.id.progressView);
        this.sizeLabel = (TextView) root.findViewById(R.id.sizeLabel);
        this.statusText = (TextView) root.findViewById(R.id.statusText);
        this.scanList = (RecyclerView) root.findViewById(R.id.scanList);
        this.clearContainer = (FrameLayout) root.findViewById(R.id.clearContainer);
        this.groupList = (ExpandableListView) root.findViewById(R.id.groupList);
        // HeaderItemBinding's constructor clears the tag on the header include root. Anything a
        // screen stores in that tag must be set after this binding exists.
        this.header = HeaderItemBinding.bind(root.findViewById(R.id.header), bindingComponent);
        this.actionButton = (Button) root.findViewById(R.id.actionButton);
    }

    public static QuickCleanActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new QuickCleanActivityBinding(bindingComponent, view);
    }
}
