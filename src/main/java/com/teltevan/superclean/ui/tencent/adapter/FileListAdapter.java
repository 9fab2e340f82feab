/*
 * Shows groups of non-image files one per child row, reusing GroupExpandableAdapter's group rows,
 * row count and toggle. Each row draws the shared icon rather than a thumbnail, and its check area
 * flips only that file through the parent's toggle, which also keeps the group's check in step.
 */
package com.teltevan.superclean.ui.tencent.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.FileItemBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.List;

/**
 * Groups of files shown as a list (voice messages, downloads): the same group rows and selection
 * as GroupExpandableAdapter, but one child row per file with the given icon, the file's name,
 * size and date, and its check.
 */
public class FileListAdapter extends GroupExpandableAdapter {

    /**
     * Drawable shown on every child row, the same for all files.
     */
    private final int iconRes;

    public FileListAdapter(Context context, List<HeaderInfo> groups, @DrawableRes int iconRes, SelectionCallback callback) {
        // One file per row, so childPosition indexes the group's files directly and the inherited
        // row count equals subItemCount.
        super(context, groups, callback, 1);
        this.iconRes = iconRes;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FileItemBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_file, parent, false);
            // The binding rides on the row's tag; the cast below relies on convertView being a row
            // made here.
            binding.getRoot().setTag(binding);
        } else {
            binding = (FileItemBinding) convertView.getTag();
        }
        final HeaderInfo header = groups.get(groupPosition);
        final ScanBean bean = header.getSubItems().get(childPosition);
        ImageLoader.load(context, binding.icon, iconRes);
        binding.nameText.setText(bean.getFile().getName());
        binding.sizeText.setText(FileSizeFormatter.formatSize(bean.getSize()));
        binding.dateText.setText(DateFormatUtil.format(bean.getFile().lastModified(), "yyyy-MM-dd HH:mm"));
        // Refreshed on each bind because recycled rows keep the last file's state; toggle's
        // notifyDataSetChanged redraws this row afterwards.
        binding.checkBox.setSelected(bean.isSelected());
        binding.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(header, bean);
            }
        });
        return binding.getRoot();
    }
}
