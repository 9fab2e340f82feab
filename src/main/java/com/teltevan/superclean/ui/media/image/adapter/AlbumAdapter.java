/*
 * Binds album folders into list rows for a BaseQuickAdapter, each row showing the first image as
 * cover, the folder name, and the image count with the total size. Rows are inflated through data
 * binding, and the holder reads that binding back from the row's tag.
 */
package com.teltevan.superclean.ui.media.image.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.AlbumItemBinding;
import com.teltevan.superclean.model.LocalMediaFolder;
import com.teltevan.superclean.util.FileSizeFormatter;
import com.teltevan.superclean.util.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<LocalMediaFolder, AlbumAdapter.AlbumViewHolder> {
    private Context context;

    public AlbumAdapter(Context context, int layoutResId, @Nullable List<LocalMediaFolder> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Reads getImages().get(0), so each folder must hold at least one image or this throws. It
     * registers the item layout as a child click target, so the adapter's item-child click
     * listener receives row taps.
     */
    protected void bindFolder(AlbumViewHolder holder, LocalMediaFolder folder) {
        AlbumItemBinding binding = holder.getBinding();
        ImageLoader.load(context, binding.coverImage, folder.getImages().get(0).getPath());
        binding.nameText.setText(folder.getName());
        binding.infoText.setText(folder.getImages().size() + "张 共" + FileSizeFormatter.formatSize(folder.getAllFileSize()));
        holder.addOnClickListener(binding.itemLayout.getId());
    }

    @Override
    protected void convert(AlbumViewHolder helper, LocalMediaFolder item) {
        bindFolder(helper, item);
    }

    // Keeps the binding on the root view so the holder can get it back
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View root = binding.getRoot();
        root.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return root;
    }

    public class AlbumViewHolder extends BaseViewHolder {
        public AlbumViewHolder(View view) {
            super(view);
        }

        /**
         * Returns the binding that getItemView stored under the shared tag id.
         */
        public AlbumItemBinding getBinding() {
            return (AlbumItemBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
    }
}
