/*
 * Binds the WeChat clean screen's views: back and title text, the expandable list, the clean
 * button and a floating header taken from an included header layout. The header is kept as its own
 * binding so its inner views need no second lookup.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_wx_clear.xml.
 */
public class WxClearActivityBinding extends PlainBinding {

    public final TextView ivBack;
    public final TextView tvTitle;
    public final ExpandableListView listView;
    /** The included {@code item_header} layout. */
    public final HeaderItemBinding floatHeader;
    public final Button btnClean;

    WxClearActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.ivBack = (TextView) root.findViewById(R.id.ivBack);
        this.tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        this.listView = (ExpandableListView) root.findViewById(R.id.listView);
        // The include with id floatHeader is found first, then HeaderItemBinding.bind looks up its
        // children, so a header that is absent or has another id fails inside that bind.
        this.floatHeader = HeaderItemBinding.bind(root.findViewById(R.id.floatHeader), bindingComponent);
        this.btnClean = (Button) root.findViewById(R.id.btnClean);
    }

    public static WxClearActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new WxClearActivityBinding(bindingComponent, view);
    }
}
