/*
 * Shows a list of LocalMedia audio entries, with each row bound through a data-binding object that
 * getItemView stores in the row view's tag and AudioItemViewHolder reads back. On each bind,
 * bindItem fills in the name, duration and size, shows the select control only for writable files,
 * and attaches two click handlers. Tapping the select control flips the item's checked flag and
 * reports the change and the item's size to the AppListCallback. Tapping the row tries to open the
 * file in another app.
 */
package com.teltevan.superclean.ui.media.audio.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.AudioItemBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileIntentUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<LocalMedia, AudioAdapter.AudioItemViewHolder> {


    private AppListCallback listener;
    /**
     * Loaded once in the constructor and shared by every row; it plays only when a row turns
     * selected.
     */
    private Animation animation;
    private Context context;

    public AudioAdapter(Context context, int layoutResId, @Nullable List<LocalMedia> data, AppListCallback listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // The binding is kept in the view's tag under the library's databinding key, and
        // AudioItemViewHolder.getBinding casts it back, so a view inflated any other way would
        // give it null.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(AudioItemViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }


    /**
     * Runs on every bind, including for recycled views, so both listeners are reattached each time
     * and capture the current media and file rather than an earlier row's.
     */
    protected void bindItem(final AudioItemViewHolder holder, final LocalMedia media) {
        final AudioItemBinding binding = holder.getBinding();
        final File file = new File(media.getPath());
        binding.fileName.setText(file.getName());
        if (file.canWrite()) {
            binding.fileInfo.setText("时长：" + DateFormatUtil.formatDuration(media.getDuration()) + "  大小：" + FileSizeFormatter.formatSize(media.getSize()));
            binding.selectLayout.setVisibility(View.VISIBLE);
        } else {
            // Read-only files cannot be selected for deletion
            binding.fileInfo.setText("时长：" + DateFormatUtil.formatDuration(media.getDuration()) + "  大小：" + FileSizeFormatter.formatSize(media.getSize()) + "  只读");
            binding.selectLayout.setVisibility(View.GONE);
        }

        // The icon state is restored from the model because a recycled view still carries the
        // previous row's state.
        binding.selectIcon.setSelected(media.isChecked());
        binding.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state negates the model flag, not the icon, so a checked item becomes
                // unchecked. The model is then updated to match, and the callback receives the new
                // flag with the size, e.g. true and the item's size when selecting.
                binding.selectIcon.setSelected(!media.isChecked());
                if (binding.selectIcon.isSelected()) {
                    binding.selectIcon.startAnimation(animation);
                }
                media.setChecked(binding.selectIcon.isSelected());
                listener.onSelectionChanged(binding.selectIcon.isSelected(), media.getSize());
            }
        });

        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(FileIntentUtil.getIntent(context, file));
                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("file://" + media.getPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, media.getMimeType());
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtils.show(context, "没有可打开文件的应用程序");
                    }
                }
            }
        });
    }

    public static class AudioItemViewHolder extends BaseViewHolder {

        public AudioItemViewHolder(View view) {
            super(view);
        }

        public AudioItemBinding getBinding() {
            // Returns the binding stored by getItemView; the cast assumes the adapter's layout
            // inflates an AudioItemBinding.
            return (AudioItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
