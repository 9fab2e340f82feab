/*
 * Binds each video item to a grid cell that shows a thumbnail, its name, duration and size, and a
 * check toggle. Cells are inflated with data binding, and the binding is stored as a view tag
 * under a fixed id so VideoItemViewHolder can fetch it back. A tap on the check area writes the
 * new state into the item and reports it with the item's size to the AppListCallback. A tap on the
 * cell tries to open the file in another app.
 */
package com.teltevan.superclean.ui.media.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.ItemVideoBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileIntentUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<LocalMedia, VideoAdapter.VideoItemViewHolder> {
    private Context context;
    private Animation animation;
    private AppListCallback listener;
    public VideoAdapter(Context context,int layoutResId, @Nullable List<LocalMedia> data,AppListCallback listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
        // Loaded once and shared by every row's check animation.
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    protected void convert(VideoItemViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // The binding is tagged under the same id that getBinding reads, so both must use one key.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId,parent, false);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    protected void bindItem(final VideoItemViewHolder holder,final LocalMedia media) {
        final ItemVideoBinding binding = holder.getBinding();

        final File file = new File(media.getPath());
        // A small thumbnail is looked up in MediaStore by the item's id. When none is returned,
        // the image is loaded from the file itself.
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),  media.getId(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
        if (bitmap != null) {
            ImageLoader.load(context, binding.thumbnail, bitmap);
        } else {
            ImageLoader.load(context, binding.thumbnail, file);
        }
        binding.nameText.setText(file.getName());
        binding.infoText.setText("时长：" + DateFormatUtil.formatDuration(media.getDuration()) + "  大小：" + FileSizeFormatter.formatSize(media.getSize()));
        binding.checkIcon.setSelected(media.isChecked());
        // Listeners are set again on each bind, so a recycled cell always acts on its current
        // item.
        binding.checkArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state comes from the model's flag rather than the icon, and is then
                // written back to the model.
                binding.checkIcon.setSelected(!media.isChecked());
                if (    binding.checkIcon.isSelected())
                    binding.checkIcon.startAnimation(animation);
                media.setChecked(binding.checkIcon.isSelected());
                listener.onSelectionChanged(binding.checkIcon.isSelected(), media.getSize());
            }
        });

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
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
                    } catch (Exception e1) {
                        ToastUtils.show(context,"没有可打开文件的应用程序");
                    }
                }
            }
        });
    }
    public static class VideoItemViewHolder extends BaseViewHolder {
        public VideoItemViewHolder(View view) {
            super(view);
        }

        public ItemVideoBinding getBinding() {
            // Returns the binding that getItemView stored on this cell's root view.
            return (ItemVideoBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }

}
