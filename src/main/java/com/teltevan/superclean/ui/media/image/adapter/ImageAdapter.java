/*
 * Binds media items into thumbnails with size labels and a check icon, writes each toggle back
 * into the LocalMedia and reports it to a CheckChangeListener. Tapping the picture opens
 * PhotoBrowserActivity on the adapter's whole data list. Rows use a data binding kept on the view
 * tag.
 */
package com.teltevan.superclean.ui.media.image.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.databinding.ImageItemBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.CheckChangeListener;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<LocalMedia, ImageAdapter.ImageViewHolder> {
    private Context context;
    private CheckChangeListener listener;
    private Animation animation;

    public ImageAdapter(Context context, int layoutResId, @Nullable List<LocalMedia> data, CheckChangeListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
        // One animation instance is loaded here and replayed on whichever icon gets checked.
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    protected void bindItem(final ImageViewHolder holder, final LocalMedia media) {
        final ImageItemBinding binding = holder.getBinding();
        binding.checkIcon.setSelected(media.isChecked());
        ImageLoader.load(context, binding.image, media.getPath());
        binding.sizeText.setText(FileSizeFormatter.formatSize(media.getSize()));
        // Click listeners are set again on every bind because rows are recycled; each closure
        // captures the media bound this time.
        binding.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the model rather than from the icon. The animation
                // plays only when an item becomes checked, and the listener is told only the new
                // state, not the size.
                binding.checkIcon.setSelected(!media.isChecked());
                if (binding.checkIcon.isSelected()) {
                    binding.checkIcon.startAnimation(animation);
                }
                media.setChecked(binding.checkIcon.isSelected());
                listener.onItemChecked(binding.checkIcon.isSelected());
            }
        });
        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it matches the row's current place in
                // getData().
                PhotoBrowserActivity.start(context, getData(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    protected void convert(ImageViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }

    // Keeps the binding on the root view so the holder can get it back
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View root = binding.getRoot();
        root.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return root;
    }

    public static class ImageViewHolder extends BaseViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }

        public ImageItemBinding getBinding() {
            return (ImageItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
