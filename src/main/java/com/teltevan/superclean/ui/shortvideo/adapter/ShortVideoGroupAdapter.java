package com.teltevan.superclean.ui.shortvideo.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ExpandableLv0ItemBinding;
import com.teltevan.superclean.databinding.ExpandableLv1ItemBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.List;

/**
 * 短视频分组列表：每个应用一组，组下是它的缓存文件
 * <p>
 * The group check toggles all its files, a file's check toggles that file; every change reports
 * the bytes that flipped through onSelectionChanged, and a group turning all / not-all selected
 * reports through setSelectAllChecked. A tap on a file's thumbnail opens it in the photo browser.
 */
public class ShortVideoGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HeaderInfo> groups;
    private SelectionCallback listener;
    private Animation animation;

    public ShortVideoGroupAdapter(Context context, List<HeaderInfo> groups, SelectionCallback listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ScanBean> items = groups.get(groupPosition).getSubItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSubItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ExpandableLv0ItemBinding binding = convertView == null
                ? DataBindingUtil.<ExpandableLv0ItemBinding>inflate(LayoutInflater.from(context), R.layout.item_expandable_lv0, parent, false)
                : DataBindingUtil.<ExpandableLv0ItemBinding>getBinding(convertView);
        final HeaderInfo header = groups.get(groupPosition);
        // The pinned header copies this row and reads the state from the group.
        header.setExpanded(isExpanded);
        binding.arrow.setSelected(isExpanded);
        binding.nameText.setText(header.getName());
        binding.sizeText.setText(FileSizeFormatter.formatSize(header.getAllFileSize()));
        binding.checkBox.setSelected(header.isSelected);
        binding.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.isSelected = !binding.checkBox.isSelected();
                if (header.isSelected) {
                    binding.checkBox.startAnimation(animation);
                }
                // Only files whose state flips are counted.
                long changedSize = 0;
                if (header.getSubItems() != null) {
                    for (ScanBean bean : header.getSubItems()) {
                        if (bean.isSelected() != header.isSelected) {
                            changedSize += bean.getSize();
                            bean.setSelected(header.isSelected);
                        }
                    }
                }
                notifyDataSetChanged();
                listener.onSelectionChanged(header.isSelected, changedSize);
            }
        });
        return binding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ExpandableLv1ItemBinding binding = convertView == null
                ? DataBindingUtil.<ExpandableLv1ItemBinding>inflate(LayoutInflater.from(context), R.layout.item_expandable_lv1, parent, false)
                : DataBindingUtil.<ExpandableLv1ItemBinding>getBinding(convertView);
        final HeaderInfo header = groups.get(groupPosition);
        final ScanBean bean = header.getSubItems().get(childPosition);
        ImageLoader.load(context, binding.icon, bean.getFile().getAbsolutePath());
        binding.nameText.setText(bean.getFile().getName());
        binding.stateText.setText(DateFormatUtil.format(bean.getFile().lastModified(), "yyyy-MM-dd HH:mm"));
        binding.sizeText.setText(FileSizeFormatter.formatSize(bean.getSize()));
        binding.checkBox.setSelected(bean.isSelected());
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoBrowserActivity.start(context, header.getSubItems(), childPosition);
            }
        });
        binding.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelected(!bean.isSelected());
                if (bean.isSelected()) {
                    binding.checkBox.startAnimation(animation);
                }
                boolean allSelected = true;
                for (ScanBean item : header.getSubItems()) {
                    if (!item.isSelected()) {
                        allSelected = false;
                        break;
                    }
                }
                if (header.isSelected != allSelected) {
                    header.isSelected = allSelected;
                    listener.setSelectAllChecked(allSelected);
                }
                notifyDataSetChanged();
                listener.onSelectionChanged(bean.isSelected(), bean.getSize());
            }
        });
        return binding.getRoot();
    }
}
