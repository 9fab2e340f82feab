/*
 * Deletes the files of a snapshot of the clearing list on a worker thread, one item at a time.
 * After each item it drops the head of the shown list, which matches the item just finished as
 * long as nothing else changes that list. Cancellation is checked only between items.
 */
package com.teltevan.superclean.ui.quick.task;

import android.os.AsyncTask;

import com.teltevan.superclean.model.DataItemLevel1;
import com.teltevan.superclean.model.DataItemLevel2;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.listener.CleanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 一键清理的删除：依次删除每个选中项的文件（安装包 file；空文件夹、垃圾文件 fileList；应用缓存 fileList 和子项的
 * file）。Each deleted file is reported with onFileDeleted from the worker thread. After each item,
 * on the main thread, element 0 of the given list (the clearing list's data) is removed and
 * onClearItemRemoved is called. Ends with onCleanFinished, or onCleanCancelled, on the main thread.
 */
public class CleanTask extends AsyncTask<Void, Void, Void> {

    private final CleanCallback callback;
    private final List<DataItemLevel1> list;
    /**
     * A copy made in the constructor, so the loop is not disturbed when onProgressUpdate removes
     * entries from list.
     */
    private final List<DataItemLevel1> items;

    public CleanTask(CleanCallback callback, List<DataItemLevel1> list) {
        this.callback = callback;
        this.list = list;
        this.items = new ArrayList<>(list);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (DataItemLevel1 item : items) {
            // Checked only before each item, so an item that has already started is always
            // finished.
            if (isCancelled()) {
                return null;
            }
            for (File file : getFiles(item)) {
                // The size is read before deleting, because a deleted file has nothing left to
                // measure.
                long size = CleanProgressTip.getFileSize(file);
                // Only files that exist and that delete reports as removed are passed to
                // onFileDeleted.
                if (file.exists() && CleanProgressTip.delete(file)) {
                    callback.onFileDeleted(size, file.getAbsolutePath());
                }
            }
            // One progress update per item, even when none of its files were deleted, so the list
            // drops exactly one row per item.
            publishProgress();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // Guards against an empty list so that remove(0) cannot throw.
        if (!list.isEmpty()) {
            list.remove(0);
        }
        callback.onClearItemRemoved();
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onCleanFinished();
    }

    @Override
    protected void onCancelled() {
        callback.onCleanCancelled();
    }

    private static Set<File> getFiles(DataItemLevel1 item) {
        // LinkedHashSet keeps the listing order and drops a File that appears both in fileList and
        // as a sub-item, so it is deleted and reported once.
        Set<File> files = new LinkedHashSet<>();
        // An app-type item contributes only its own file, never its fileList or sub-items.
        if (item.getType() == DataItemLevel1.TYPE_APP) {
            if (item.getFile() != null) {
                files.add(item.getFile());
            }
            return files;
        }
        if (item.getFileList() != null) {
            files.addAll(item.getFileList());
        }
        if (item.getType() == DataItemLevel1.TYPE_APP_CACHE && item.getSubItems() != null) {
            for (DataItemLevel2 sub : item.getSubItems()) {
                if (sub.getFile() != null) {
                    files.add(sub.getFile());
                }
            }
        }
        return files;
    }
}
