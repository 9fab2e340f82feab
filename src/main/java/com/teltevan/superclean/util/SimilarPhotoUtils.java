package com.teltevan.superclean.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.model.LocalMediaGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds groups of look-alike photos by a difference hash: each photo is shrunk to 9x8 grey
 * pixels, and each of the 64 bits tells whether a pixel is brighter than its right neighbour.
 * Photos whose hashes differ in at most {@link #MAX_DISTANCE} bits look alike.
 */
public class SimilarPhotoUtils {

    /**
     * Largest number of differing hash bits (of 64) for two photos to count as similar.
     */
    private static final int MAX_DISTANCE = 8;

    /**
     * Groups of at least two similar photos, each with the index of its best photo (the most
     * pixels, then the largest file) as wellPosition. Photos that cannot be decoded are left out.
     * Slow for many photos: run it off the main thread.
     */
    public static List<LocalMediaGroup> findSimilarGroups(Context context, List<LocalMedia> images) {
        List<LocalMedia> medias = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        List<Long> pixelCounts = new ArrayList<>();
        for (LocalMedia media : images) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The header-only read is cheap. It drops files that are no images before a full
            // decode and gives the full-size dimensions.
            BitmapFactory.decodeFile(media.getPath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                continue;
            }
            Long hash = hash(media.getPath(), bounds);
            if (hash == null) {
                continue;
            }
            medias.add(media);
            hashes.add(hash);
            // Counted from the full-size bounds, not the sampled bitmap, so ranking uses the real
            // resolution. The long cast keeps e.g. 50000x50000 = 2.5e9 from overflowing int.
            pixelCounts.add((long) bounds.outWidth * bounds.outHeight);
        }

        List<LocalMediaGroup> groups = new ArrayList<>();
        // Marks photos already placed, so each photo ends up in at most one group.
        boolean[] grouped = new boolean[medias.size()];
        for (int i = 0; i < medias.size(); i++) {
            if (grouped[i]) {
                continue;
            }
            List<LocalMedia> list = new ArrayList<>();
            list.add(medias.get(i));
            // well is the position in list and wellIndex the position in medias. The group needs
            // the first, and isBetter needs the second.
            int well = 0;
            int wellIndex = i;
            for (int j = i + 1; j < medias.size(); j++) {
                // Each candidate is compared only with photo i, not with the other members. Two
                // members can therefore differ by up to 16 bits, and the order of images changes
                // the groups.
                if (grouped[j] || Long.bitCount(hashes.get(i) ^ hashes.get(j)) > MAX_DISTANCE) {
                    continue;
                }
                grouped[j] = true;
                list.add(medias.get(j));
                if (isBetter(j, wellIndex, medias, pixelCounts)) {
                    well = list.size() - 1;
                    wellIndex = j;
                }
            }
            // A photo with no look-alike forms no group.
            if (list.size() > 1) {
                LocalMediaGroup group = new LocalMediaGroup();
                group.setLocalMediaList(list);
                group.setWellPosition(well);
                groups.add(group);
            }
        }
        return groups;
    }

    private static boolean isBetter(int a, int b, List<LocalMedia> medias, List<Long> pixelCounts) {
        // Boxed Longs must be compared with equals: "==" compares identity for values outside the
        // small-value cache.
        if (!pixelCounts.get(a).equals(pixelCounts.get(b))) {
            return pixelCounts.get(a) > pixelCounts.get(b);
        }
        // On equal pixel counts the larger file wins. On equal lengths b is kept, so the earlier
        // photo stays best.
        return new File(medias.get(a).getPath()).length() > new File(medias.get(b).getPath()).length();
    }

    /**
     * The 64-bit difference hash of the image, or null when it cannot be decoded.
     */
    private static Long hash(String path, BitmapFactory.Options bounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // Keeps the shorter side at least 64 px, plenty for a 9x8 scale. E.g. 4000x3000 gives
        // sample 32 and a 125x93 bitmap.
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= 64) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Filtering averages neighbouring pixels while shrinking, so single noisy pixels weigh
        // less in the hash.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
        int[] pixels = new int[9 * 8];
        small.getPixels(pixels, 0, 9, 0, 0, 9, 8);
        // createScaledBitmap can return the source itself when it is already 9x8. Recycling both
        // would then free it twice.
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        long hash = 0;
        int bit = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Each row of 9 pixels gives 8 neighbour comparisons. 8 rows x 8 bits fill the
                // 64-bit long exactly, bit y*8+x.
                if (grey(pixels[y * 9 + x]) > grey(pixels[y * 9 + x + 1])) {
                    hash |= 1L << bit;
                }
                bit++;
            }
        }
        return hash;
    }

    private static int grey(int color) {
        // Luma weights 0.299, 0.587 and 0.114 scaled by 1000 to stay in integers: white gives
        // 255000 / 1000 = 255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
