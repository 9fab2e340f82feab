/*
 * Shows LocalMedia documents in a selectable list, with each row bound through a data-binding
 * object that getItemView stores in the row view's tag and DocumentItemViewHolder reads back.
 * bindItem fills in the name, modification time, size and an icon taken from the item's
 * DirChildInfo. It then attaches a select handler, which flips the checked flag and reports it
 * with the item's size to the AppListCallback. It also attaches a row handler that opens the file
 * using the DirChildInfo's file type.
 */
package com.teltevan.superclean.ui.media.document.adapter;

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
import com.teltevan.superclean.databinding.DocumentItemBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.util.DateFormatUtil;
import com.teltevan.superclean.util.FileIntentUtil;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.List;

public class DocumentAdapter extends BaseQuickAdapter<LocalMedia, DocumentAdapter.DocumentItemViewHolder> {

    private AppListCallback listener;
    private Animation animation;
    private Context context;

    public DocumentAdapter(Context context, int layoutResId, @Nullable List<LocalMedia> data, AppListCallback listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = binding.getRoot();
        // Without this tag, DocumentItemViewHolder.getBinding would return null.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(DocumentItemViewHolder helper, LocalMedia item) {
        bindItem(helper, item);
    }


    protected void bindItem(final DocumentItemViewHolder holder, final LocalMedia media) {
        final DocumentItemBinding binding = holder.getBinding();
        final File file = new File(media.getPath());
        binding.fileName.setText(file.getName());
        // Date and length come from the file on disk, not from the LocalMedia, so for a missing
        // file both calls give 0.
        binding.fileInfo.setText(DateFormatUtil.format(file.lastModified(), "yyyy年MM月dd日 HH:mm") + "  " + FileSizeFormatter.formatSize(file.length()));
        binding.selectIcon.setSelected(media.isChecked());
        // The same DirChildInfo supplies the row icon and the MIME type for both open attempts
        // below.
        final DirChildInfo dirChildInfo = media.getDirChildInfo();
        ImageLoader.load(context, binding.fileIcon, dirChildInfo.getIcon());
        binding.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state negates the model flag rather than the icon. The model is updated
                // before the callback so that a listener reading it sees the new value.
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
                    context.startActivity(FileIntentUtil.getIntent(context, file, dirChildInfo.getFileType()));
                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("file://" + media.getPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, dirChildInfo.getFileType());
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtils.show(context, "没有可打开文件的应用程序");
                    }
                }
            }
        });
    }


    public static class DocumentItemViewHolder extends BaseViewHolder {

        public DocumentItemViewHolder(View view) {
            super(view);
        }

        public DocumentItemBinding getBinding() {
            // Returns the binding stored by getItemView; the cast assumes the layout passed to the
            // constructor inflates a DocumentItemBinding.
            return (DocumentItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
