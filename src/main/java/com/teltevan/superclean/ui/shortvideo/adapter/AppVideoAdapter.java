/*
 * Binds each HeaderInfo group of scanned videos to a data-binding row showing the first child's
 * thumbnail, the name, child count, total size and selected size. getItemView inflates the layout
 * and stores its binding in the root view's tag, which the holder reads back on every bind.
 * Tapping the select area flips the group and all its children, rebinds the row and reports the
 * changed size to the SelectionCallback.
 */
package com.teltevan.superclean.ui.shortvideo.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.AppVideoItemBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.List;

/**
 * Binds one video group (a HeaderInfo) per row.
 */
public class AppVideoAdapter extends BaseQuickAdapter<HeaderInfo, AppVideoAdapter.AppVideoViewHolder> {

    private Context context;
    /**
     * Loaded once and shared by every row; played on the checkbox only when a group becomes
     * selected.
     */
    private Animation animation;
    /**
     * Told the group's new state and the size of the children whose selection flipped, so it can
     * keep a running total.
     */
    private SelectionCallback listener;

    public static class AppVideoViewHolder extends BaseViewHolder {

        public AppVideoViewHolder(View view) {
            super(view);
        }

        /**
         * Returns the binding that getItemView stored in the tag, or null for a view not created
         * there.
         */
        public AppVideoItemBinding getBinding() {
            return (AppVideoItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }

    public AppVideoAdapter(Context context, int layoutResId, @Nullable List<HeaderInfo> data, SelectionCallback listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    protected void convert(AppVideoViewHolder helper, HeaderInfo item) {
        bindVideoGroup(helper, item);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        // Storing the binding under this tag is what lets the holder's getBinding find it on later
        // binds.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    protected void bindVideoGroup(AppVideoViewHolder holder, final HeaderInfo item) {
        final AppVideoItemBinding binding = holder.getBinding();

        binding.ivSelect.setSelected(item.isSelected);
        // The thumbnail comes from the first sub-item; a group cleaned down to nothing shows none.
        if (item.getSubItems().isEmpty()) {
            binding.ivThumb.setImageDrawable(null);
        } else {
            ImageLoader.load(context, binding.ivThumb, item.getSubItems().get(0).getFile().getAbsolutePath());
        }
        binding.tvName.setText(item.getName());

        List<ScanBean> childItems = item.getSubItems();
        // Sums only selected children: sizes 10, 20 and 30 with the first and third selected give
        // 40; a total of zero clears the label.
        long selectedSize = 0L;
        for (int i = 0; i < childItems.size(); i++) {
            if (childItems.get(i).isSelected()) {
                selectedSize += childItems.get(i).getSize();
            }
        }
        if (selectedSize > 0L) {
            binding.tvSelectedSize.setText("已选" + FileSizeFormatter.formatSize(selectedSize));
        } else {
            binding.tvSelectedSize.setText("");
        }
        binding.tvInfo.setText(item.getSubItems().size() + "个视频 共" + FileSizeFormatter.formatSize(item.getAllFileSize()));

        binding.layoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the icon as drawn, which bindVideoGroup set from
                // item.isSelected.
                item.isSelected = !binding.ivSelect.isSelected();
                if (item.isSelected) {
                    binding.ivSelect.startAnimation(animation);
                }

                // Counts only children whose flag actually flips: with 10 already selected and 20
                // and 30 not, selecting the group reports 50, not 60, so the listener's total
                // stays exact.
                long changedSize = 0L;
                if (item.getSubItems() != null && item.getSubItems().size() > 0) {
                    for (int i = 0; i < item.getSubItems().size(); i++) {
                        if (item.isSelected) {
                            if (!item.getSubItems().get(i).isSelected()) {
                                changedSize += item.getSubItems().get(i).getSize();
                            }
                        } else {
                            if (item.getSubItems().get(i).isSelected()) {
                                changedSize += item.getSubItems().get(i).getSize();
                            }
                        }

                        item.getSubItems().get(i).setSelected(item.isSelected);
                    }
                }

                // Rebinds this row so the icon and selected-size label show the new state; the
                // position is read at click time, not bind time.
                notifyItemChanged(holder.getAdapterPosition());
                listener.onSelectionChanged(item.isSelected, changedSize);
            }
        });

        // Clicks on the content area go to the adapter's child-click listener rather than being
        // handled here.
        holder.addOnClickListener(binding.layoutContent.getId());

    }

}
