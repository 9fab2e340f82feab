/*
 * Lists scan results as rows with icon, name, details and total size, bound through data binding.
 * getItemView inflates each row and tags its root view with the binding.
 * ScanResultViewHolder.getBinding reads that tag back for bindItem, which convert calls for each
 * item.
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
import com.teltevan.superclean.databinding.ScanResultItemBinding;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;

import java.util.List;

public class ScanResultAdapter extends BaseQuickAdapter<DataItem, ScanResultAdapter.ScanResultViewHolder> {

    private Context context;

    public ScanResultAdapter(Context context, int layoutResId, @Nullable List<DataItem> data) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(ScanResultViewHolder helper, DataItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(ScanResultViewHolder holder, DataItem item) {
        final ScanResultItemBinding binding = holder.getBinding();
        ImageLoader.load(context, binding.icon, item.getIconRes());
        binding.name.setText(item.getName());
        binding.details.setText(item.getDetails());
        // The size column shows the item's total size as text that FileSizeFormatter builds from
        // the raw long.
        binding.size.setText(FileSizeFormatter.formatSize(item.getAllFileSize()));
        // Registers the row root with the adapter's child-click handling, so a tap on it reaches
        // whatever OnItemChildClickListener the owning screen sets.
        holder.addOnClickListener(R.id.layoutRoot);
    }

    @Override
    protected View getItemView(final int layoutResId, ViewGroup parent) {
        final ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        final View view = binding.getRoot();
        // getBinding casts this tag to ScanResultItemBinding, so the layout passed in must be one
        // whose binding is that class.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    public static class ScanResultViewHolder extends BaseViewHolder {
        public ScanResultViewHolder(View v) {
            super(v);
        }

        public ScanResultItemBinding getBinding() {
            return (ScanResultItemBinding) this.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
