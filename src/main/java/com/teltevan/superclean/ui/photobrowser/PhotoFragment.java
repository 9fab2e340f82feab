/*
 * Shows one image of the photo browser: the path from the arguments is decoded at a power-of-two
 * sample size chosen against the screen size, then set on the image view.
 */
package com.teltevan.superclean.ui.photobrowser;

import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.FmPicBinding;

/**
 * 大图浏览的一页：全屏显示 imagePath 指向的图片，路径为空时是一张空白页
 */
public class PhotoFragment extends Fragment {

    /**
     * Arguments key for the path, written by newInstance and read in onCreateView.
     */
    private static final String IMAGE_PATH = "imagePath";

    public static PhotoFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString(IMAGE_PATH, imagePath);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FmPicBinding binding = DataBindingUtil.inflate(inflater, R.layout.fm_pic, container, false);
        String imagePath = getArguments().getString(IMAGE_PATH);
        if (imagePath != null && !imagePath.isEmpty()) {
            // 按屏幕大小采样解码，避免大图占满内存
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's width and height into options and decodes no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int sampleSize = 1;
            // Doubles the sample while one more halving still leaves both sides at least the
            // screen size. For example, 4320x7680 on a 1080x1920 screen gives 2 (2160x3840), then
            // 4 (1080x1920), and stops there because 8 would give a width of 540.
            while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels
                    && options.outHeight / (sampleSize * 2) >= metrics.heightPixels) {
                sampleSize *= 2;
            }
            // The second pass decodes the pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            binding.image.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
        }
        return binding.getRoot();
    }
}
