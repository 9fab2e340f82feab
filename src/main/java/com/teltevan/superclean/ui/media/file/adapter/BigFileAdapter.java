/*
 * Binds LocalMedia entries into rows of a large-file list, each showing a name, a description, an
 * icon and a check box. Tapping the check box flips the media's checked flag, plays a short
 * animation when the item becomes checked, and reports the new state together with the item's size
 * to an AppListCallback. Tapping the row opens the file: image rows open a photo browser over all
 * images in the list, typed files start a viewer intent, and untyped files go to
 * OnFileClickListener. Display data comes from the DirChildInfo that each LocalMedia carries,
 * while the name, date and length come from a File built from the media's path.
 */
package com.teltevan.superclean.ui.media.file.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import android.view.animation.AnimationUtils;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.BigFileItemBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileIntentUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigFileAdapter extends BaseQuickAdapter<LocalMedia, BigFileAdapter.BigFileItemViewHolder> {

    private Context context;
    /**
     * A single Animation is loaded once in the constructor and reused for every row's check image.
     */
    private Animation itemAnimation;
    /**
     * Receives every check toggle along with media.getSize(); it is called without a null check.
     */
    private AppListCallback sizeSelectListener;
    private OnFileClickListener fileClickListener;

    public BigFileAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LocalMedia> data, AppListCallback listener, OnFileClickListener fileClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.sizeSelectListener = listener;
        this.fileClickListener = fileClickListener;
        this.itemAnimation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    protected void bindBigFileItem(final BigFileItemViewHolder holder, final LocalMedia media) {
        final BigFileItemBinding itemBinding = holder.getBinding();
        // Name, date and length come from media.getPath(), but the image thumbnail path below
        // comes from dirChildInfo.getFile().
        final File file = new File(media.getPath());

        itemBinding.nameText.setText(file.getName());
        itemBinding.selectImage.setSelected(media.isChecked());
        itemBinding.selectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the model flag, not of the view, so the model
                // decides the toggle even if the view showed something else.
                itemBinding.selectImage.setSelected(!media.isChecked());
                if (itemBinding.selectImage.isSelected()) {
                    // The animation plays only when an item is checked; unchecking is instant.
                    itemBinding.selectImage.startAnimation(itemAnimation);
                }
                media.setChecked(itemBinding.selectImage.isSelected());
                sizeSelectListener.onSelectionChanged(itemBinding.selectImage.isSelected(), media.getSize());
            }
        });

        // Dereferenced straight away, so every LocalMedia bound here needs a non-null
        // DirChildInfo.
        final DirChildInfo dirChildInfo = media.getDirChildInfo();
        if (dirChildInfo.getFileDesc() == null) {
            itemBinding.descText.setText(DateFormatUtil.format(file.lastModified(), "yyyy年MM月dd日 HH:mm") + "  " + FileSizeFormatter.formatSize(file.length()));
        } else {
            itemBinding.descText.setText(dirChildInfo.getFileDesc() + "  " + FileSizeFormatter.formatSize(file.length()));
        }

        if (dirChildInfo.getIcon() == null && dirChildInfo.getFileType() != null && dirChildInfo.getFileType().equals("image/*")) {
            ImageLoader.load(context, itemBinding.iconImage,
                    dirChildInfo.getFile().getAbsolutePath());
            itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the browser list from the DirChildInfo of each image item and locates
                    // the tapped one by the identity of its LocalMedia. With [A.jpg, clip.mp4,
                    // B.png], a tap on B.png gives position 1. Position stays 0 if the item is not
                    // found.
                    List<DirChildInfo> files = new ArrayList<>();
                    List<LocalMedia> data = getData();
                    int position = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getDirChildInfo().getFileType() != null && data.get(i).getDirChildInfo().getFileType().equals("image/*")) {
                            if (data.get(i) == media) {
                                position = files.size();
                            }
                            files.add(data.get(i).getDirChildInfo());
                        }
                    }
                    PhotoBrowserActivity.start(context, files, position);
                }
            });
        } else {
            ImageLoader.load(context, itemBinding.iconImage, dirChildInfo.getIcon());
            itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dirChildInfo.getFileType() != null) {
                        try {
                            try {
                                if (dirChildInfo.getFileType().equals("audio/*")) {
                                    context.startActivity(FileIntentUtil.getIntent(context, file, "audio/*"));
                                } else if (dirChildInfo.getFileType().equals("video/*")) {
                                    context.startActivity(FileIntentUtil.getIntent(context, file, "video/*"));
                                } else if (dirChildInfo.getFileType().equals("application/vnd.android.package-archive")) {
                                    context.startActivity(FileIntentUtil.getIntent(context, file, "application/vnd.android.package-archive"));
                                } else {
                                    context.startActivity(FileIntentUtil.getIntent(context, file, dirChildInfo.getFileType()));
                                }
                            } catch (Exception e) {
                                Uri uri = Uri.parse("file://" + dirChildInfo.getFile().getAbsolutePath());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, dirChildInfo.getFileType());
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(context, "没有可打开文件的应用程序");
                        }
                    } else {
                        fileClickListener.onFileClick(file);
                    }

                }
            });
        }

    }

    public interface OnFileClickListener {
        void onFileClick(File file);
    }

    @Override
    protected void convert(BigFileItemViewHolder holder, final LocalMedia item) {
        // Each bind rebuilds the row, including both click listeners, because views are recycled.
        bindBigFileItem(holder, item);
    }

    /**
     * Static or inner both work, because the binding comes from the view tag.
     */
    public static class BigFileItemViewHolder extends BaseViewHolder {

        public BigFileItemViewHolder(View view) {
            super(view);
        }

        public BigFileItemBinding getBinding() {
            return (BigFileItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }

    /**
     * Inflates the row through data binding and tags its root with the binding, which the holder's
     * getBinding reads back.
     */
    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

}
