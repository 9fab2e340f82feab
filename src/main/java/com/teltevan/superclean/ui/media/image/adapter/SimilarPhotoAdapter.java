/*
 * Binds each LocalMedia of one group to an item_similar_image cell. The check state is stored on
 * the LocalMedia itself, so a recycled cell shows the right state when it is bound again. Each
 * toggle goes to the AppListCallback together with the photo's size, so the screen can keep a
 * selection total.
 */
package com.teltevan.superclean.ui.media.image.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.SimilarImageItemBinding;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.ui.photobrowser.PhotoBrowserActivity;
import com.teltevan.superclean.util.ImageLoader;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.util.List;

/**
 * The photos of one similar group in a grid: the best one is marked "最佳", a tap on the check mark
 * toggles the photo and reports it with its size, a tap on the photo opens the browser.
 */
public class SimilarPhotoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index in data of the photo that shows the best label; a value outside 0 to size-1 marks no
     * cell.
     */
    private int wellPosition;
    private List<LocalMedia> data;
    private AppListCallback listener;
    /**
     * Loaded once and shared by all cells; it is started on whichever check icon was just checked.
     */
    private Animation animation;

    public SimilarPhotoAdapter(Context context, int wellPosition, List<LocalMedia> data, AppListCallback listener) {
        this.context = context;
        this.wellPosition = wellPosition;
        this.data = data;
        this.listener = listener;
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across changes to data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SimilarImageItemBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_similar_image, parent, false);
            // Stores the binding as a tag on the root so a recycled convertView returns it without
            // a new inflate.
            binding.getRoot().setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        } else {
            binding = (SimilarImageItemBinding) convertView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }
        final LocalMedia media = data.get(position);
        ImageLoader.load(context, binding.image, media.getPath());
        binding.bestLabel.setVisibility(position == wellPosition ? View.VISIBLE : View.GONE);
        binding.checkIcon.setSelected(media.isChecked());
        // The listener is attached again on every bind and captures this position's media and
        // binding, so a recycled cell never toggles the photo it showed before.
        binding.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                media.setChecked(!media.isChecked());
                binding.checkIcon.setSelected(media.isChecked());
                if (media.isChecked()) {
                    binding.checkIcon.startAnimation(animation);
                }
                // Sends the new state with the size; checking a 2 MB photo sends (true, 2 MB) and
                // unchecking it sends (false, 2 MB), so the receiver adds or subtracts.
                listener.onSelectionChanged(media.isChecked(), media.getSize());
            }
        });
        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole group and the tapped position so the browser opens at that
                // photo.
                PhotoBrowserActivity.start(context, data, position);
            }
        });
        return binding.getRoot();
    }
}
