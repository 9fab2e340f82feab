package com.teltevan.superclean.ui.tencent.task;

import android.os.AsyncTask;

import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.util.listener.WxScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the WeChat and QQ scans share: the walk of a folder and the report of each file found, as
 * a bean of the scan's own kind with its type tag, to the callback method of its category (1 to
 * 5). Nothing is reported after a cancel.
 */
abstract class CacheScanTask<T extends ScanBean> extends AsyncTask<Void, Void, Void> {

    protected final WxScanCallback<T> callback;

    CacheScanTask(WxScanCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Each scan supplies beans of its own kind.
     */
    protected abstract T newBean();

    protected void report(File file, String type, int category) {
        // Checked for each file, so a cancel during listing still finishes the listing, but no
        // file is reported after it.
        if (isCancelled()) {
            return;
        }
        T bean = newBean();
        bean.setFile(file);
        bean.setSize(file.length());
        bean.setType(type);
        bean.setFileType(extension(file));
        // Progress is reported before the item itself.
        callback.onScanProgress(file.getAbsolutePath());
        switch (category) {
            case 1:
                callback.onFirstCacheItem(bean);
                break;
            case 2:
                callback.onSecondCacheItem(bean);
                break;
            case 3:
                callback.onThirdCacheItem(bean);
                break;
            case 4:
                callback.onFourthCacheItem(bean);
                break;
            // Any category other than 1 to 4 goes to the fifth.
            default:
                callback.onFifthCacheItem(bean);
                break;
        }
    }

    /**
     * Reports every file under dir, at any depth, under one type tag.
     */
    protected void scan(File dir, String type, int category) {
        // The whole tree is listed before the first file is reported.
        for (File file : listFiles(dir)) {
            report(file, type, category);
        }
    }

    /**
     * Every file under dir, at any depth (none when dir is missing).
     */
    static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        // null for a missing, non-directory or unreadable path, which gives an empty list.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /**
     * The lower-case extension without the dot, "" when there is none.
     */
    static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The last dot counts: "a.tar.gz" gives "gz" and "clip.MP4" gives "mp4". A name ending in
        // a dot gives "". Locale.US keeps the lower-casing independent of the device's language.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
