/*
 * Binds each group of similar photos into a row holding a grid view, building a
 * SimilarPhotoAdapter over that group's own photo list. The AppListCallback given here is handed
 * unchanged to every inner adapter, so photo toggles in any group reach the same listener.
 */
package com.teltevan.superclean.ui.media.image.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.SimilarGridItemBinding;
import com.teltevan.superclean.model.LocalMediaGroup;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.util.List;

public class SimilarGridViewAdapter extends BaseQuickAdapter<LocalMediaGroup, SimilarGridViewAdapter.SimilarGridViewHolder> {
    private Context context;
    private AppListCallback listener;

    public SimilarGridViewAdapter(Context context, int layoutResId, @Nullable List<LocalMediaGroup> data, AppListCallback listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    protected void bindGroup(SimilarGridViewHolder holder, LocalMediaGroup group) {
        SimilarGridItemBinding binding = holder.getBinding();
        // A new inner adapter is built on every bind, so a notifyDataSetChanged on this adapter
        // rebuilds each grid from the group's current list, together with the group's best
        // position.
        SimilarPhotoAdapter adapter = new SimilarPhotoAdapter(context, group.getWellPosition(), group.getLocalMediaList(), listener);
        binding.gridView.setAdapter(adapter);
    }

    @Override
    protected void convert(SimilarGridViewHolder helper, LocalMediaGroup item) {
        bindGroup(helper, item);
    }

    // Keeps the binding on the root view so the holder can get it back
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View root = binding.getRoot();
        root.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return root;
    }

    public class SimilarGridViewHolder extends BaseViewHolder {

        public SimilarGridViewHolder(View view) {
            super(view);
        }

        /**
         * Returns the binding that getItemView stored on the row's tag.
         */
        public SimilarGridItemBinding getBinding() {
            return (SimilarGridItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
