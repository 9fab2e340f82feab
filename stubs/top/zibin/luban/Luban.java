/*
 * Compresses images synchronously through a builder: load collects paths, get walks them in order,
 * and compress samples, rotates by EXIF and writes JPEG to a temporary file that is then renamed
 * onto the target.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for the Luban image compressor (top.zibin.luban, not served), written from this
 * project's calls: Luban.with(context).load(paths).setCompressToOriginalPath(true).get().
 * Each photo larger than 100 KB is decoded, scaled down when its long side is above 1920 px,
 * turned upright by its EXIF orientation and written back as JPEG at quality 60; smaller photos and
 * files that do not decode as images are left as they are.
 */
public class Luban {

    private static final long IGNORE_SIZE = 100 * 1024;
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        // This stub ignores the context, whereas Luban keeps it to find its cache folder for
        // output files.
        return new Builder();
    }

    public static class Builder {
        private final List<String> paths = new ArrayList<>();
        private boolean compressToOriginalPath;

        public Builder load(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public Builder setCompressToOriginalPath(boolean compressToOriginalPath) {
            this.compressToOriginalPath = compressToOriginalPath;
            return this;
        }

        /**
         * Compresses synchronously and returns one File per loaded path, in the same order. The
         * output overwrites the source path when setCompressToOriginalPath(true) was given,
         * otherwise it goes next to the source as "<name>_luban.jpg".
         */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (String path : paths) {
                results.add(compress(new File(path)));
            }
            return results;
        }

        private File compress(File source) throws IOException {
            if (!source.isFile()) {
                throw new IOException("No such image: " + source.getAbsolutePath());
            }
            if (source.length() <= IGNORE_SIZE) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                return source;
            }
            bitmap = rotate(bitmap, orientationDegrees(source));

            File target = compressToOriginalPath ? source : new File(source.getParentFile(), baseName(source) + "_luban.jpg");
            File temp = new File(source.getParentFile(), source.getName() + ".luban.tmp");
            FileOutputStream out = new FileOutputStream(temp);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("Cannot write " + target.getAbsolutePath());
            }
            return target;
        }

        private int orientationDegrees(File file) {
            try {
                int orientation = new ExifInterface(file.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }

        private Bitmap rotate(Bitmap bitmap, int degrees) {
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        }

        private String baseName(File file) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }
    }
}
