/*
 * Lists items being cleared, each row showing an icon and a name through data binding. getItemView
 * inflates each row with DataBindingUtil and stores the binding on the row's root view as a tag.
 * CleanerViewHolder.getBinding reads that tag back, and convert passes each item to bindItem,
 * which fills the row.
 */
package com.teltevan.superclean.ui.quick.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ClearingItemBinding;
import com.teltevan.superclean.model.DataItemLevel1;
import com.teltevan.superclean.util.ImageLoader;

import java.util.List;

public class ClearingAdapter extends BaseQuickAdapter<DataItemLevel1, ClearingAdapter.CleanerViewHolder> {
    Context context;
    public ClearingAdapter(Context context, int layoutResId, @Nullable List<DataItemLevel1> data) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected View getItemView(final int layoutResId, ViewGroup parent) {
        final ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        final View view = binding.getRoot();
        // The tag key must match the one getBinding reads; without this tag getBinding would
        // return null.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(CleanerViewHolder helper, DataItemLevel1 item) {
        bindItem(helper, item);
    }

    protected void bindItem(CleanerViewHolder holder, DataItemLevel1 item) {
        final ClearingItemBinding binding = holder.getBinding();
        // Falls back to a stock file icon when the item has no icon resource, so every row gets an
        // icon load, including a row recycled from an item that had its own icon.
        if(item.getIconRes() != null) {
            ImageLoader.load(context, binding.icon, item.getIconRes());
        } else {
            ImageLoader.load(context, binding.icon, R.mipmap.icon_file);
        }

        // Both null and empty names show the placeholder text instead, so a row's name is never
        // left blank.
        if(item.getName() != null && item.getName().isEmpty() == false) {
            binding.name.setText(item.getName());
        } else {
            binding.name.setText("未知文件名");
        }
    }

    public static class CleanerViewHolder extends BaseViewHolder {
        public CleanerViewHolder(View v) {
            super(v);
        }
        public ClearingItemBinding getBinding() {
            return (ClearingItemBinding) this.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
