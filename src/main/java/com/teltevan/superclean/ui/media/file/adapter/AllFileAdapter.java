/*
 * Binds DirChildInfo entries into rows of a file-browser list, where each row shows a directory or
 * a file with an icon, a description line and an optional select box. Two flags set from outside,
 * selectMode and longClickDisabled, decide what a tap does. In select mode a tap toggles the row's
 * selection and reports it through OnFileActionListener. Otherwise directory taps and long presses
 * go to the base adapter's child-click callbacks, image taps open a photo browser over all image
 * rows, and other files open through a viewer intent or go to onFileClick. Both flags are read
 * only while a row is bound.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.DirFileItemBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileIntentUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllFileAdapter extends BaseQuickAdapter<DirChildInfo, AllFileAdapter.FileOrDirViewHolder>  {

    private Context context;
    /**
     * Receives selection toggles in select mode and taps on files whose type is null; it is called
     * without a null check.
     */
    private OnFileActionListener fileActionListener;
    /**
     * Rows that are already bound keep the listeners they got at bind time, so a change here shows
     * only on rows bound afterwards.
     */
    private boolean selectMode = false;
    /**
     * When true, long presses are never wired. File rows outside select mode also get no tap
     * handler at all, and their old handlers are cleared.
     */
    private boolean longClickDisabled = false;

    public AllFileAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DirChildInfo> data, OnFileActionListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.fileActionListener = listener;
    }

    /**
     * Sets every view and listener on each bind, because a recycled row arrives with the text,
     * visibility and listeners of the item it last showed.
     */
    protected void bindFileOrDirItem(final FileOrDirViewHolder holder, final DirChildInfo dirChildInfo) {
        final DirFileItemBinding itemBinding = holder.getBinding();
        final File file = dirChildInfo.getFile();

        itemBinding.nameText.setText(file.getName());
        // Restores the check state from the model so a recycled row does not show the previous
        // item's state.
        itemBinding.selectImage.setSelected(dirChildInfo.isSelected());

        if (file.isDirectory()) {
            ImageLoader.load(context, itemBinding.iconImage, dirChildInfo.getIcon());
            // Directory description: the file and folder counts from the model, with dirDesc
            // appended in brackets when it is present.
            if (dirChildInfo.getDirDesc() == null) {
                itemBinding.descText.setText("文件：" + dirChildInfo.getFileSize() + "，文件夹：" + dirChildInfo.getDirSize());
            } else {
                itemBinding.descText.setText("文件：" + dirChildInfo.getFileSize() + "，文件夹：" + dirChildInfo.getDirSize() + "  （" + dirChildInfo.getDirDesc() + "）");
            }
            // In select mode the whole row is the toggle. The model flag and the listener are both
            // updated from the view's new state, so all three agree.
            if (selectMode) {
                itemBinding.selectContainer.setVisibility(View.VISIBLE);
                itemBinding.arrowImage.setVisibility(View.GONE);
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemBinding.selectImage.setSelected(!itemBinding.selectImage.isSelected());
                        dirChildInfo.setSelected(itemBinding.selectImage.isSelected());
                        fileActionListener.onFileSelectChanged(itemBinding.selectImage.isSelected(), dirChildInfo);
                    }
                });
                // Clears a long-press handler that an earlier non-select bind may have left on
                // this recycled root view.
                itemBinding.getRoot().setOnLongClickListener(null);
            } else {
                itemBinding.selectContainer.setVisibility(View.GONE);
                itemBinding.arrowImage.setVisibility(View.VISIBLE);
                // Registers the root id with the base adapter, so the tap is delivered through its
                // item-child-click callback rather than through a listener set here.
                holder.addOnClickListener(itemBinding.getRoot().getId());
                if (!longClickDisabled) {
                    holder.addOnLongClickListener(itemBinding.getRoot().getId());
                } else {
                    itemBinding.getRoot().setOnLongClickListener(null);
                }
            }
        } else {
            // File description: the last-modified time and the formatted length, unless fileDesc
            // is set, in which case fileDesc replaces the time.
            if (dirChildInfo.getFileDesc() == null) {
                itemBinding.descText.setText(DateFormatUtil.format(file.lastModified(), "yyyy年MM月dd日 HH:mm") + "  " + FileSizeFormatter.formatSize(file.length()));
            } else {
                itemBinding.descText.setText(dirChildInfo.getFileDesc() + "  " + FileSizeFormatter.formatSize(file.length()));
            }
            itemBinding.arrowImage.setVisibility(View.GONE);
            if (selectMode) {
                itemBinding.selectContainer.setVisibility(View.VISIBLE);
                if (dirChildInfo.getIcon() == null && dirChildInfo.getFileType() != null && dirChildInfo.getFileType().equals("image/*")) {
                    ImageLoader.load(context, itemBinding.iconImage,
                            dirChildInfo.getFile().getAbsolutePath());
                } else {
                    ImageLoader.load(context, itemBinding.iconImage, dirChildInfo.getIcon());
                }
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemBinding.selectImage.setSelected(!itemBinding.selectImage.isSelected());
                        dirChildInfo.setSelected(itemBinding.selectImage.isSelected());
                        fileActionListener.onFileSelectChanged(itemBinding.selectImage.isSelected(), dirChildInfo);
                    }
                });
                itemBinding.getRoot().setOnLongClickListener(null);
            } else {
                // When long-click is disabled (picking a target folder), a file row takes no tap
                // or press; the handlers a recycled row had are cleared.
                if (!longClickDisabled) {
                    holder.addOnLongClickListener(itemBinding.getRoot().getId());
                } else {
                    itemBinding.getRoot().setOnClickListener(null);
                    itemBinding.getRoot().setOnLongClickListener(null);
                }
                itemBinding.selectContainer.setVisibility(View.GONE);
                if (dirChildInfo.getIcon() == null && dirChildInfo.getFileType() != null && dirChildInfo.getFileType().equals("image/*")) {
                    ImageLoader.load(context, itemBinding.iconImage,
                            dirChildInfo.getFile().getAbsolutePath());
                    // Outside select mode, tapping an image opens the photo browser over every
                    // image item in the current data.
                    if (!longClickDisabled) {
                        itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<DirChildInfo> files = new ArrayList<>();
                                List<DirChildInfo> data = getData();
                                int position = 0;
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).getFileType() != null && data.get(i).getFileType().equals("image/*")) {
                                        if (data.get(i) == dirChildInfo) {
                                            position = files.size();
                                        }
                                        files.add(data.get(i));
                                    }
                                }
                                PhotoBrowserActivity.start(context, files, position);
                            }
                        });
                    }
                } else {
                    ImageLoader.load(context, itemBinding.iconImage, dirChildInfo.getIcon());
                    if (!longClickDisabled) {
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
                                    fileActionListener.onFileClick(file);
                                }

                            }
                        });
                    }
                }
            }
        }

        // Hides the divider on the first row and shows it on every other row, since a recycled
        // view may carry either state.
        if (holder.getAdapterPosition() == 0) {
            itemBinding.divider.setVisibility(View.GONE);
        } else {
            itemBinding.divider.setVisibility(View.VISIBLE);
        }

    }

    public interface OnFileActionListener {
        void onFileClick(File file);
        void onFileSelectChanged(boolean selected, DirChildInfo dirChildInfo);
    }

    /**
     * Does not refresh the list itself; only rows bound after the call switch behaviour.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Like setSelectMode, this takes effect only when rows are bound again.
     */
    public void setLongClickDisabled(boolean longClickDisabled) {
        this.longClickDisabled = longClickDisabled;
    }

    public boolean isLongClickDisabled() {
        return longClickDisabled;
    }

    @Override
    protected void convert(FileOrDirViewHolder holder, final DirChildInfo item) {
        // The base adapter calls this for each row it binds; all of the work is delegated.
        bindFileOrDirItem(holder, item);
    }

    /**
     * Created reflectively by the base adapter; getBinding reads back the binding that
     * getItemView stored on the view.
     */
    public class FileOrDirViewHolder extends BaseViewHolder {

        public FileOrDirViewHolder(View view) {
            super(view);
        }

        public DirFileItemBinding getBinding() {
            return (DirFileItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }

    /**
     * Inflates the row through data binding without attaching it to the parent. The returned root
     * becomes the holder's itemView, with its binding kept as a tag.
     */
    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

}
