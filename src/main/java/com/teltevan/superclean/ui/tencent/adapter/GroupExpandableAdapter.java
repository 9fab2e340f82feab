/*
 * Draws expandable groups of scan results and keeps their selection. Group rows check or clear a
 * whole group, and child rows carry single files. Both paths change the ScanBean and HeaderInfo
 * flags in place, report byte counts through the callback, and then redraw the whole list with
 * notifyDataSetChanged. The row count and getChild depend on filesPerRow: subclasses that pass 1
 * get one file per child position, while the default packs four thumbnails into each row.
 */
package com.teltevan.superclean.ui.tencent.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.ExpandableGroupAdapter;
import com.teltevan.superclean.databinding.ExpandableLv0ItemBinding;
import com.teltevan.superclean.databinding.ImageItemBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.List;

/**
 * Groups of scanned images or videos (WeChat and QQ clean screens). A group row shows the name,
 * the total size, the expanded arrow and a check that selects or clears all its files; its
 * children are rows of up to four thumbnails, each with its size and its own check. A thumbnail
 * tap opens the photo browser on the group's files. Selection changes are reported to the
 * SelectionCallback as (checked, bytes).
 */
public class GroupExpandableAdapter extends ExpandableGroupAdapter<HeaderInfo> {

    /**
     * Number of thumbnail cells getChildView builds in each row.
     */
    private static final int COLUMNS = 4;

    protected final SelectionCallback callback;
    protected final LayoutInflater inflater;
    /**
     * Files per child row: COLUMNS here, 1 in the subclasses that list one file a row.
     */
    private final int filesPerRow;

    public GroupExpandableAdapter(Context context, List<HeaderInfo> groups, SelectionCallback callback) {
        // The default layout: four files per child row.
        this(context, groups, callback, COLUMNS);
    }

    protected GroupExpandableAdapter(Context context, List<HeaderInfo> groups, SelectionCallback callback, int filesPerRow) {
        super(context, groups);
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        this.filesPerRow = filesPerRow;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds subItemCount up to whole rows: with 4 per row, 9 files give (9 + 3) / 4 = 3 rows,
        // 8 give 2, and 0 give none.
        return (subItemCount(groupPosition) + filesPerRow - 1) / filesPerRow;
    }

    /**
     * The first file of the child row.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Row 2 with 4 per row starts at index 8.
        return groups.get(groupPosition).getSubItems().get(childPosition * filesPerRow);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The rows themselves take no clicks; each cell sets its own listeners.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ExpandableLv0ItemBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_expandable_lv0, parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (ExpandableLv0ItemBinding) convertView.getTag();
        }
        final HeaderInfo header = groups.get(groupPosition);
        // The pinned header of the clear screens reads this.
        header.setExpanded(isExpanded);
        binding.arrow.setSelected(isExpanded);
        binding.nameText.setText(header.getName());
        binding.sizeText.setText(FileSizeFormatter.formatSize(header.getAllFileSize()));
        binding.checkBox.setSelected(header.isSelected());
        binding.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the check shows now, so a tap always flips
                // it.
                header.isSelected = !binding.checkBox.isSelected();
                if (header.isSelected) {
                    binding.checkBox.startAnimation(checkAnimation);
                }
                binding.checkBox.setSelected(header.isSelected);
                // Only the files whose state changes count.
                long diff = 0;
                if (header.getSubItems() != null) {
                    for (ScanBean bean : header.getSubItems()) {
                        // Files already in the new state are skipped so they are not counted
                        // twice: checking a group of 10, 20 and 30 bytes with the 20 already
                        // selected reports (true, 40).
                        if (bean.isSelected() != header.isSelected) {
                            diff += bean.getSize();
                            bean.setSelected(header.isSelected);
                        }
                    }
                }
                // Redraws the child cells, whose checks were changed only in the data.
                notifyDataSetChanged();
                callback.onSelectionChanged(header.isSelected, diff);
            }
        });
        return binding.getRoot();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ImageItemBinding[] cells;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            cells = new ImageItemBinding[COLUMNS];
            for (int i = 0; i < COLUMNS; i++) {
                cells[i] = DataBindingUtil.inflate(inflater, R.layout.item_image, row, false);
                // Width 0 with weight 1 splits the row into equal quarters; the height comes from
                // the cell layout itself.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, cells[i].getRoot().getLayoutParams().height, 1);
                params.setMargins(2, 2, 2, 2);
                row.addView(cells[i].getRoot(), params);
            }
            // The cell bindings are kept on the row so a recycled row is refilled without
            // inflating again.
            row.setTag(cells);
            convertView = row;
        } else {
            cells = (ImageItemBinding[]) convertView.getTag();
        }
        final HeaderInfo header = groups.get(groupPosition);
        final List<ScanBean> files = header.getSubItems();
        for (int i = 0; i < COLUMNS; i++) {
            // Position of this cell's file in the group: row 2, cell 1 is file 9.
            final int index = childPosition * COLUMNS + i;
            final ImageItemBinding cell = cells[i];
            if (index >= files.size()) {
                // Cells past the last file are hidden with INVISIBLE, not GONE, so they keep their
                // space and the remaining cells stay a quarter wide.
                cell.getRoot().setVisibility(View.INVISIBLE);
                continue;
            }
            final ScanBean bean = files.get(index);
            cell.getRoot().setVisibility(View.VISIBLE);
            ImageLoader.load(context, cell.image, bean.getFile());
            cell.sizeText.setText(FileSizeFormatter.formatSize(bean.getSize()));
            cell.checkIcon.setSelected(bean.isSelected());
            cell.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.isSelected()) {
                        cell.checkIcon.startAnimation(checkAnimation);
                    }
                    toggle(header, bean);
                }
            });
            cell.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser gets the whole group and this file's index, not just the row.
                    PhotoBrowserActivity.start(context, files, index);
                }
            });
        }
        return convertView;
    }

    /**
     * Flips one file's selection, reports it, and keeps the group's check in step: checked when
     * every file of the group is selected.
     */
    protected void toggle(HeaderInfo header, ScanBean bean) {
        bean.setSelected(!bean.isSelected());
        // Reported as (new state, size of this one file).
        callback.onSelectionChanged(bean.isSelected(), bean.getSize());
        boolean all = true;
        // Stops at the first unselected file; with 2 of 3 selected, selecting the third leaves all
        // true and the group becomes checked.
        for (ScanBean file : header.getSubItems()) {
            if (!file.isSelected()) {
                all = false;
                break;
            }
        }
        // setSelectAllChecked is called only when the group's check actually changes.
        if (all != header.isSelected) {
            header.isSelected = all;
            callback.setSelectAllChecked(all);
        }
        // Redraws both the file's check and the group row.
        notifyDataSetChanged();
    }
}
