/*
 * Drives an expandable list of DataItem groups with DataItemLevel1 children. The selected flags
 * live on the items themselves and are kept in step in both directions: a group tap gives every
 * child the group's new state, and a child tap sets the group to whether any sibling is selected.
 * After each tap the whole list is redrawn and the SelectionCallback receives the new state and
 * the size that changed, so the screen can keep a running total.
 */
package com.teltevan.superclean.ui.quick.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.ExpandableGroupAdapter;
import com.teltevan.superclean.databinding.ExpandableLv0ItemBinding;
import com.teltevan.superclean.databinding.ExpandableLv1ItemBinding;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.model.DataItemLevel1;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.List;

/**
 * 扫描结果列表：组（垃圾缓存 / 无用安装包 / 碎片日志文件）和各组的子项，均可勾选。A group stays selected while any
 * of its children is, since the clean takes the selected children of selected groups only.
 */
public class GroupAdapter extends ExpandableGroupAdapter<DataItem> {

    /**
     * Receives the state and size change from both kinds of tap, and from a child tap also the
     * select-all state.
     */
    private final SelectionCallback callback;

    public GroupAdapter(Context context, SelectionCallback callback, List<DataItem> data) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new row, or takes back the binding that data binding attached to a recycled
        // view.
        ExpandableLv0ItemBinding binding = convertView == null
                ? DataBindingUtil.<ExpandableLv0ItemBinding>inflate(LayoutInflater.from(context),
                R.layout.item_expandable_lv0, parent, false)
                : DataBindingUtil.<ExpandableLv0ItemBinding>getBinding(convertView);
        final DataItem item = groups.get(groupPosition);
        // The arrow's selected state follows whether the group is expanded.
        binding.arrow.setSelected(isExpanded);
        binding.nameText.setText(item.getName());
        binding.sizeText.setText(FileSizeFormatter.formatSize(item.getAllFileSize()));
        binding.checkBox.setSelected(item.isSelected());
        final View checkBox = binding.checkBox;
        binding.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    checkBox.startAnimation(checkAnimation);
                }
                // Only the children whose state flips change the selected total.
                long flippedSize = 0L;
                if (item.getSubItems() != null) {
                    for (DataItemLevel1 child : item.getSubItems()) {
                        // Only children whose state differs are flipped and counted. For example,
                        // with a selected 10 MB child and an unselected 5 MB child, selecting the
                        // group flips only the 5 MB child and reports (true, 5 MB); deselecting it
                        // afterwards flips both and reports (false, 15 MB).
                        if (child.isSelected() != item.isSelected) {
                            flippedSize += child.getAllFileSize();
                            child.setSelected(item.isSelected);
                        }
                    }
                }
                // Redraws all rows so the children's check boxes show their new state.
                notifyDataSetChanged();
                callback.onSelectionChanged(item.isSelected, flippedSize);
            }
        });
        return binding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ExpandableLv1ItemBinding binding = convertView == null
                ? DataBindingUtil.<ExpandableLv1ItemBinding>inflate(LayoutInflater.from(context),
                R.layout.item_expandable_lv1, parent, false)
                : DataBindingUtil.<ExpandableLv1ItemBinding>getBinding(convertView);
        final DataItem group = groups.get(groupPosition);
        final DataItemLevel1 child = group.getSubItems().get(childPosition);
        // Falls back to the generic file icon when the child has no icon resource.
        ImageLoader.load(context, binding.icon, child.getIconRes() != null ? child.getIconRes() : R.mipmap.icon_file);
        binding.nameText.setText(child.getName());
        // The state text is shown only for app-type children that carry a state; otherwise it is
        // hidden, which a recycled row also needs.
        if (child.getType() == DataItemLevel1.TYPE_APP && child.getState() != null) {
            binding.stateText.setVisibility(View.VISIBLE);
            binding.stateText.setText(child.getState());
        } else {
            binding.stateText.setVisibility(View.GONE);
        }
        binding.sizeText.setText(FileSizeFormatter.formatSize(child.getAllFileSize()));
        binding.checkBox.setSelected(child.isSelected());
        final View checkBox = binding.checkBox;
        binding.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setSelected(!child.isSelected());
                if (child.isSelected()) {
                    checkBox.startAnimation(checkAnimation);
                }
                // The group stays selected while any child is selected; for example, deselecting
                // the last selected one of three children clears the group, and selecting any one
                // of them sets it again.
                boolean anySelected = false;
                for (DataItemLevel1 sibling : group.getSubItems()) {
                    anySelected |= sibling.isSelected();
                }
                group.setSelected(anySelected);
                notifyDataSetChanged();
                // Only this child's size is reported, because a child tap changes no other child's
                // selection.
                callback.onSelectionChanged(child.isSelected(), child.getAllFileSize());
                callback.setSelectAllChecked(anySelected);
            }
        });
        return binding.getRoot();
    }
}
