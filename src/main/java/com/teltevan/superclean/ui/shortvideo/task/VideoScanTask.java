package com.teltevan.superclean.ui.shortvideo.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.teltevan.superclean.model.VideoCacheBean;
import com.teltevan.superclean.util.listener.ScanCallback;

import java.io.File;

/**
 * 扫描短视频应用的缓存文件
 * <p>
 * Walks each app's own folders under external storage on a worker thread and reports every file
 * there, selected, through onVideoSelected (on the worker thread) with the app's type tag. Ends
 * with onScanFinished on the main thread; a cancelled scan stops before the next file and reports
 * nothing more.
 */
public class VideoScanTask extends AsyncTask<Void, Void, Void> {

    /**
     * Type tag (as ShortVideoActivity routes on) and folders, relative to external storage, of each
     * app: its package's cache under Android/data and its own top-level folder.
     */
    private static final String[][] APP_FOLDERS = {
            {"douyin", "Android/data/com.ss.android.ugc.aweme/cache", "douyin"},
            {"kuaishou", "Android/data/com.smile.gifmaker/cache", "gifshow"},
            {"meipai", "Android/data/com.meitu.meipaimv/cache", "meipai"},
            {"weishi", "Android/data/com.tencent.weishi/cache", "weishi"},
            {"huoshan", "Android/data/com.ss.android.ugc.live/cache", "huoshan"},
    };

    private final ScanCallback callback;

    public VideoScanTask(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File root = Environment.getExternalStorageDirectory();
        for (String[] app : APP_FOLDERS) {
            // Index 0 of each entry is the type tag; the folders start at index 1.
            for (int i = 1; i < app.length; i++) {
                scan(new File(root, app[i]), app[0]);
            }
        }
        return null;
    }

    /**
     * Recursive: listFiles returns null for a file and for a missing or unreadable path, and only
     * a path that is a file is reported, so missing folders are skipped.
     */
    private void scan(File file, String type) {
        // Checked at every file and folder, so a cancel stops the walk before the next one.
        if (isCancelled()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child, type);
            }
        } else if (file.isFile()) {
            VideoCacheBean bean = new VideoCacheBean();
            bean.setFile(file);
            bean.setSize(file.length());
            bean.setType(type);
            // Every file found starts selected.
            bean.setSelected(true);
            callback.onVideoSelected(bean);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // AsyncTask skips onPostExecute for a cancelled task, so a cancelled scan never reports
        // that it finished.
        callback.onScanFinished();
    }
}
