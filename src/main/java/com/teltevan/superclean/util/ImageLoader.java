package com.teltevan.superclean.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dreamx.woiigsupercleanmaster.R;

import java.io.File;

/**
 * Puts an icon or a picture into an ImageView, on the calling (main) thread.
 */
public class ImageLoader {

    /**
     * Edge in dp a picture is decoded for when the view has no size yet (rows are bound before
     * layout).
     */
    private static final int DEFAULT_SIZE_DP = 120;

    /**
     * icon may be:
     * <ul>
     * <li>an Integer: a drawable or mipmap resource id;</li>
     * <li>a Drawable or a Bitmap: shown as it is;</li>
     * <li>a File or a String path: an image file decoded down to about the view's size, or, when
     * the file is no image, a frame of a video file;</li>
     * <li>null, or a file that gives no picture: the plain file icon.</li>
     * </ul>
     */
    public static void load(Context context, ImageView imageView, Object icon) {
        if (icon instanceof Integer) {
            imageView.setImageResource((Integer) icon);
        } else if (icon instanceof Drawable) {
            imageView.setImageDrawable((Drawable) icon);
        } else if (icon instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) icon);
        } else if (icon instanceof File || icon instanceof String) {
            String path = icon instanceof File ? ((File) icon).getAbsolutePath() : (String) icon;
            // The larger edge is used, so the decoded picture is big enough for the view in both
            // directions.
            int size = Math.max(imageView.getWidth(), imageView.getHeight());
            if (size <= 0) {
                // E.g. at density 3.0 this is 360 px.
                size = DensityUtils.dp2px(context, DEFAULT_SIZE_DP);
            }
            Bitmap bitmap = decodeFile(path, size);
            if (bitmap == null) {
                // Only reached when the path is no decodable image. A null result here means no
                // frame could be taken, and the file icon is shown.
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.mipmap.icon_file);
            }
        } else {
            imageView.setImageResource(R.mipmap.icon_file);
        }
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the shorter side at least size
     * pixels; null when the file is no decodable image.
     */
    private static Bitmap decodeFile(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass returns no bitmap. A file that is no image leaves these bounds not
        // positive.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: 4000x3000 with size 360. 3000/2, 3000/4 and 3000/8 (375) are all at least 360,
        // and 3000/16 is not. Sample size 8 decodes 500x375.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        // The options are reused, so this must be reset or the second call returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
