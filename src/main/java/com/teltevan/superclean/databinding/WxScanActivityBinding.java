/*
 * Holds the WeChat scan screen's views, each looked up once by id: back, a size figure with its
 * own unit text, a status line and the recycler list.
 */
package com.teltevan.superclean.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

/**
 * Binding of layout/activity_wx_scan.xml.
 */
public class WxScanActivityBinding extends PlainBinding {

    public final TextView ivBack;
    public final TextView tvSize;
    public final TextView tvUnit;
    public final TextView tvStatus;
    public final RecyclerView recyclerView;

    /**
     * Size and unit are separate TextViews, so whoever updates them sets the number and its unit,
     * such as 12.5 and MB, one by one.
     */
    WxScanActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.ivBack = (TextView) root.findViewById(R.id.ivBack);
        this.tvSize = (TextView) root.findViewById(R.id.tvSize);
        this.tvUnit = (TextView) root.findViewById(R.id.tvUnit);
        this.tvStatus = (TextView) root.findViewById(R.id.tvStatus);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    public static WxScanActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        return new WxScanActivityBinding(bindingComponent, view);
    }
}
