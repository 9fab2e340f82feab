/*
 * Binds DirChildInfo search results into file-browser rows and colours the first match of the
 * current keyword inside each name. Directories show their counts and an arrow, and forward taps
 * to the base adapter's child-click callback. Files show a date or description plus their size and
 * open on tap: images through a photo browser over all image results, typed files through a viewer
 * intent, and untyped ones through OnFileClickListener. The keyword is read during binding, so
 * setKeyword only affects rows bound after it is set. There is no selection mode; the select box
 * is hidden in every branch.
 */
package com.teltevan.superclean.ui.media.file.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class SearchFileAdapter extends BaseQuickAdapter<DirChildInfo, SearchFileAdapter.FileOrDirViewHolder> {

    private Context context;
    /**
     * Receives taps on files whose type is null; it is used without a null check.
     */
    private OnFileClickListener listener;
    /**
     * Null means no highlighting. Otherwise it is matched case-sensitively against each file name.
     */
    private String keyword;

    public SearchFileAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DirChildInfo> data, OnFileClickListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets the name, description, visibility and listeners afresh on each bind, since a recycled
     * row still holds the values of the item it last showed.
     */
    protected void bindSearchFileItem(final FileOrDirViewHolder holder, final DirChildInfo dirChildInfo) {
        DirFileItemBinding itemBinding = holder.getBinding();
        final File file = dirChildInfo.getFile();

        // indexOf finds only the first occurrence. For the name "report_report.txt" and the
        // keyword "port", characters 2 up to 6 are coloured and the second match stays plain.
        if (keyword != null) {
            int start = file.getName().indexOf(keyword);
            if (start >= 0) {
                SpannableString spannableString = new SpannableString(file.getName());
                spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.colorAccent)), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemBinding.nameText.setText(spannableString);
            } else {
                // A name with no match gets plain text, so a recycled row never keeps an old
                // coloured span.
                itemBinding.nameText.setText(file.getName());
            }
        } else {
            itemBinding.nameText.setText(file.getName());
        }
        // The selection state is restored even though the select box is never shown in this
        // adapter.
        itemBinding.selectImage.setSelected(dirChildInfo.isSelected());

        if (file.isDirectory()) {
            ImageLoader.load(context, itemBinding.iconImage, dirChildInfo.getIcon());
            // Directory description: the file and folder counts, with dirDesc appended in brackets
            // when it is present.
            if (dirChildInfo.getDirDesc() == null) {
                itemBinding.descText.setText("文件：" + dirChildInfo.getFileSize() + "，文件夹：" + dirChildInfo.getDirSize());
            } else {
                itemBinding.descText.setText("文件：" + dirChildInfo.getFileSize() + "，文件夹：" + dirChildInfo.getDirSize() + "  （" + dirChildInfo.getDirDesc() + "）");
            }
            itemBinding.selectContainer.setVisibility(View.GONE);
            itemBinding.arrowImage.setVisibility(View.VISIBLE);
            // Directory taps go through the adapter's child-click callback, which replaces any
            // click listener a previous file row left on this root view.
            holder.addOnClickListener(itemBinding.getRoot().getId());
        } else {
            // File description: the last-modified time and the formatted length, with fileDesc
            // replacing the time when it is set.
            if (dirChildInfo.getFileDesc() == null) {
                itemBinding.descText.setText(DateFormatUtil.format(file.lastModified(), "yyyy年MM月dd日 HH:mm") + "  " + FileSizeFormatter.formatSize(file.length()));
            } else {
                itemBinding.descText.setText(dirChildInfo.getFileDesc() + "  " + FileSizeFormatter.formatSize(file.length()));
            }
            itemBinding.arrowImage.setVisibility(View.GONE);
            itemBinding.selectContainer.setVisibility(View.GONE);

            if (dirChildInfo.getIcon() == null && dirChildInfo.getFileType() != null && dirChildInfo.getFileType().equals("image/*")) {
                ImageLoader.load(context, itemBinding.iconImage,
                        dirChildInfo.getFile().getAbsolutePath());
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The browser receives all image results in order, with position set to
                        // the tapped item's index among them. For results [docs/, a.png, b.txt,
                        // c.png], tapping c.png gives 1; an item that is not found leaves 0.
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
                            listener.onFileClick(file);
                        }

                    }
                });
            }
        }

        // Hides the divider on the first row and shows it on the others, because a recycled view
        // may carry either state.
        if (holder.getAdapterPosition() == 0) {
            itemBinding.divider.setVisibility(View.GONE);
        } else {
            itemBinding.divider.setVisibility(View.VISIBLE);
        }

    }

    public interface OnFileClickListener {
        void onFileClick(File file);
    }

    /**
     * Existing rows keep their current highlighting; only rows bound after this call use the new
     * keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(FileOrDirViewHolder holder, final DirChildInfo item) {
        // Called by the base adapter for every bound row; all work is delegated.
        bindSearchFileItem(holder, item);
    }

    /**
     * Wraps the row view; getBinding returns the binding that getItemView stored as a tag on the
     * root.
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
     * Inflates the row through data binding without attaching it and stores the binding as a tag
     * on the root view.
     */
    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

}
