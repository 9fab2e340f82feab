/*
 * Lists scan categories while a scan runs, each row showing an icon, a name and either a progress
 * indicator or a done mark. Rows are inflated with data binding in getItemView, which tags the
 * root view with its binding. ScanningViewHolder.getBinding reads the tag back for bindItem, which
 * convert calls.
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
import com.teltevan.superclean.databinding.ScanningItemBinding;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.util.ImageLoader;

import java.util.List;

public class ScanningAdapter extends BaseQuickAdapter<DataItem, ScanningAdapter.ScanningViewHolder> {
    private Context context;

    public ScanningAdapter(Context context, int layoutResId, @Nullable List<DataItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(ScanningViewHolder helper, DataItem item) {
       bindItem(helper, item);
    }

    protected void bindItem(ScanningViewHolder holder, DataItem item) {
        final ScanningItemBinding binding = holder.getBinding();
        ImageLoader.load(context, binding.icon, item.getIconRes());
        binding.name.setText(item.getName());
        // Both views are set in each branch because rows are recycled: a row reused for an
        // unfinished item must hide a done mark left from a finished one, and the reverse.
        if(item.isComplete) {
            binding.progress.setVisibility(View.GONE);
            binding.done.setVisibility(View.VISIBLE);
        } else {
            binding.progress.setVisibility(View.VISIBLE);
            binding.done.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getItemView(final int layoutResId, ViewGroup parent) {
        final ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        final View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    public static class ScanningViewHolder extends BaseViewHolder {
        public ScanningViewHolder(View v) {
            super(v);
        }
        public ScanningItemBinding getBinding() {
            // Returns null if the row was not inflated by getItemView, since only that method sets
            // the tag.
            return (ScanningItemBinding) this.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
