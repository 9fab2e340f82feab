/*
 * Binds short-video cache files, grouped per app, into an expandable list. Passing one file per
 * row to the parent makes each child position equal a file's index in its group, so the child
 * view, the photo browser and the inherited toggle all address files by childPosition directly.
 */
package com.teltevan.superclean.ui.shortvideo.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.ExpandableLv1ItemBinding;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.ui.tencent.adapter.GroupExpandableAdapter;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.SelectionCallback;

import java.util.List;

/**
 * 短视频分组列表：每个应用一组，组下是它的缓存文件
 * <p>
 * The group rows and the selection are GroupExpandableAdapter's; the children are one row per
 * file (thumbnail, name, date, size, check) instead of thumbnail grids. A tap on a file's
 * thumbnail opens it in the photo browser.
 */
public class ShortVideoGroupAdapter extends GroupExpandableAdapter {

    public ShortVideoGroupAdapter(Context context, List<HeaderInfo> groups, SelectionCallback listener) {
        // With one file per row, the inherited row count divides subItemCount by 1 and the
        // inherited getChild returns the file itself.
        super(context, groups, listener, 1);
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups rather than failing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves selectable here, whereas the base adapter's thumbnail rows
        // do not.
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row's binding is looked up from its view, so the view must be a row inflated
        // by this method.
        final ExpandableLv1ItemBinding binding = convertView == null
                ? DataBindingUtil.<ExpandableLv1ItemBinding>inflate(LayoutInflater.from(context), R.layout.item_expandable_lv1, parent, false)
                : DataBindingUtil.<ExpandableLv1ItemBinding>getBinding(convertView);
        final HeaderInfo header = groups.get(groupPosition);
        final ScanBean bean = header.getSubItems().get(childPosition);
        ImageLoader.load(context, binding.icon, bean.getFile().getAbsolutePath());
        binding.nameText.setText(bean.getFile().getName());
        binding.stateText.setText(DateFormatUtil.format(bean.getFile().lastModified(), "yyyy-MM-dd HH:mm"));
        binding.sizeText.setText(FileSizeFormatter.formatSize(bean.getSize()));
        // The check state and both listeners are set on every bind because a recycled row still
        // holds the previous file's.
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
                // The animation plays only when the file is about to become checked, since toggle
                // flips the state afterwards and redraws the list.
                if (!bean.isSelected()) {
                    binding.checkBox.startAnimation(checkAnimation);
                }
                toggle(header, bean);
            }
        });
        return binding.getRoot();
    }
}
