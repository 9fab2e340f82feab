package com.teltevan.superclean.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.model.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads files from the media provider through a CursorLoader of the given LoaderManager. Results
 * arrive on the main thread.
 * <p>
 * Types:
 * <ul>
 * <li>1 images, grouped by folder into LocalMediaFolder (newest first);</li>
 * <li>2 videos, 3 audio, 6 big files (at least {@link #BIG_FILE_MIN_SIZE} bytes, largest
 * first): flat lists of LocalMedia, each with its filled DirChildInfo;</li>
 * <li>4 search: the raw cursor of the files whose path contains a keyword.</li>
 * </ul>
 */
public class FileLoader {

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;
    private static final int TYPE_SEARCH = 4;
    private static final int TYPE_BIG_FILE = 6;

    /**
     * Smallest size of a big file (type 6): 10 MB.
     */
    public static final long BIG_FILE_MIN_SIZE = 10L * 1024 * 1024;

    /**
     * Columns of the search cursor (type 4).
     */
    private static final String[] SEARCH_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE
    };

    private static final String[] MEDIA_PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.Media.DURATION
    };

    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE
    };

    /**
     * Receives the result of types 1, 2, 3 and 6: T is LocalMediaFolder for type 1, LocalMedia
     * otherwise.
     */
    public interface LoaderCallback<T> {
        /**
         * @param data      a mutable list (delete tasks remove from it); empty when nothing was found
         * @param count     number of files (for type 1 the images in all folders)
         * @param totalSize bytes of all those files
         */
        void onLoaded(List<T> data, int count, long totalSize);
    }

    /**
     * Receives the cursor of a search (type 4).
     */
    public interface CursorCallback {
        /**
         * @param cursor  columns _id, _data, mime_type; owned by the loader, which closes it when
         *                the loader is destroyed
         * @param keyword the keyword of this search
         */
        void onCursorLoaded(Cursor cursor, String keyword);
    }

    private final Context context;
    private final int type;
    /**
     * Used only to post the loader's destruction after onLoadFinished returns.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileLoader(Context context, int type) {
        // The application context keeps a loader from holding on to an activity.
        this.context = context.getApplicationContext();
        this.type = type;
    }

    /**
     * Queries anew (types 1, 2, 3, 6) under the type as loader id and hands the result to callback
     * once; the loader is then destroyed, so a later change of the files delivers nothing until
     * load is called again.
     */
    public void load(final LoaderManager loaderManager, final LoaderCallback callback) {
        // The type doubles as loader id. Two loads of the same type on one LoaderManager replace
        // each other, and a search id equal to 1, 2, 3 or 6 would replace such a load.
        final int loaderId = type;
        loaderManager.restartLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return createLoader();
            }

            @Override
            public void onLoadFinished(final Loader<Cursor> loader, Cursor cursor) {
                // The cursor is read here in full, before the posted destroy, because destroying
                // the loader closes its cursor.
                deliver(cursor, callback);
                // Posted, so the loader is destroyed after this callback returns rather than while
                // LoaderManager is still delivering to it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Loader<Cursor> current = loaderManager.getLoader(loaderId);
                        // A load started again before this runs registers a new loader under the
                        // same id. Only the loader that delivered is destroyed, so the newer query
                        // keeps running.
                        if (current == loader) {
                            loaderManager.destroyLoader(loaderId);
                        }
                    }
                });
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * Search (type 4): the files whose path contains keyword (SQL LIKE, so ASCII letters match in
     * either case), under loaderId. The loader stays registered; the caller destroys it.
     */
    public void load(LoaderManager loaderManager, int loaderId, final CursorCallback callback, final String keyword) {
        loaderManager.restartLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The keyword goes in as a bound argument. A "%" or "_" inside it still acts as a
                // LIKE wildcard. Rows are sorted by path.
                return new CursorLoader(context, MediaStore.Files.getContentUri("external"), SEARCH_PROJECTION,
                        MediaStore.Files.FileColumns.DATA + " LIKE ?", new String[]{"%" + keyword + "%"},
                        MediaStore.Files.FileColumns.DATA);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // The loader stays registered, so this can run again with a new cursor when the
                // media provider reports a change.
                callback.onCursorLoaded(cursor, keyword);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    private Loader<Cursor> createLoader() {
        switch (type) {
            case TYPE_IMAGE:
                // "SIZE > 0" leaves out empty or unmeasured rows. groupByFolder relies on the
                // newest-first order.
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                        MediaStore.MediaColumns.SIZE + " > ?", new String[]{"0"},
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            case TYPE_VIDEO:
                return mediaLoader(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            case TYPE_AUDIO:
                return mediaLoader(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            case TYPE_BIG_FILE:
                // ">=" makes the limit inclusive: a file of exactly 10,485,760 bytes is listed.
                return new CursorLoader(context, MediaStore.Files.getContentUri("external"), FILE_PROJECTION,
                        MediaStore.Files.FileColumns.SIZE + " >= ?", new String[]{String.valueOf(BIG_FILE_MIN_SIZE)},
                        MediaStore.Files.FileColumns.SIZE + " DESC");
            default:
                // A search FileLoader (type 4) passed to the callback form of load throws here,
                // from onCreateLoader.
                throw new IllegalArgumentException("Unknown FileLoader type " + type);
        }
    }

    private Loader<Cursor> mediaLoader(Uri uri) {
        return new CursorLoader(context, uri, MEDIA_PROJECTION,
                MediaStore.MediaColumns.SIZE + " > ?", new String[]{"0"},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * Rows whose file is no longer on storage are left out.
     */
    @SuppressWarnings("unchecked")
    private void deliver(Cursor cursor, LoaderCallback callback) {
        int count = 0;
        long totalSize = 0;
        List<LocalMedia> medias = new ArrayList<>();
        if (cursor != null) {
            // A loader can hand over the same cursor again with its position left at the end by an
            // earlier pass. Moving back before the first row makes every pass read all rows.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Columns are looked up by MediaColumns names. _id, _data, mime_type and size have
                // the same names in the Files projections, so one loop reads every type.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // Rows whose path is null or no longer a regular file on storage are skipped. They
                // count toward neither count nor totalSize.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                long duration = 0;
                if (type == TYPE_VIDEO || type == TYPE_AUDIO) {
                    // The audio table's duration column has the same name, "duration", so this
                    // read serves both types.
                    duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                }
                LocalMedia media = new LocalMedia(id, path, duration, mimeType, 0, 0, size);
                if (type != TYPE_IMAGE) {
                    DirChildInfo info = new DirChildInfo();
                    info.setFile(new File(path));
                    CleanProgressTip.fillInfo(info);
                    media.setDirChildInfo(info);
                }
                medias.add(media);
                count++;
                // The total uses the size the provider reports, not the file's current length on
                // storage.
                totalSize += size;
            }
        }
        if (type == TYPE_IMAGE) {
            callback.onLoaded(groupByFolder(medias), count, totalSize);
        } else {
            callback.onLoaded(medias, count, totalSize);
        }
    }

    /**
     * One folder per parent directory, in the order of each folder's newest image; never empty.
     */
    private List<LocalMediaFolder> groupByFolder(List<LocalMedia> images) {
        // LinkedHashMap keeps first-insertion order. Images arrive newest first, so each folder
        // sits where its newest image appeared.
        Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();
        for (LocalMedia image : images) {
            File dir = new File(image.getPath()).getParentFile();
            String key = dir.getAbsolutePath();
            LocalMediaFolder folder = folders.get(key);
            if (folder == null) {
                folder = new LocalMediaFolder();
                folder.setName(dir.getName());
                folder.setImages(new ArrayList<LocalMedia>());
                folders.put(key, folder);
            }
            folder.getImages().add(image);
            folder.setAllFileSize(folder.getAllFileSize() + image.getSize());
        }
        // A fresh ArrayList, so the list handed to the callback is mutable.
        return new ArrayList<>(folders.values());
    }
}
