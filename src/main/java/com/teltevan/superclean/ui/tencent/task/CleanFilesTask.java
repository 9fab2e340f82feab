package com.teltevan.superclean.ui.tencent.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.listener.CleanCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected files of groups of scan results (WeChat, QQ, short video).
 * <p>
 * The files are deleted on a worker thread. For each deleted file, on the main thread, its
 * ScanBean leaves its group's sub-items, the group's total drops by its size, and
 * onFileDeleted(size, path) reports it. Groups stay in the list, emptied or not. A cancel stops
 * before the next file and ends with onCleanCancelled; otherwise the run ends with
 * onCleanFinished. Both come on the main thread after every report.
 */
public class CleanFilesTask extends AsyncTask<Void, Void, Void> {

    private final CleanCallback callback;
    private final List<HeaderInfo> groups;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Parallel lists with one entry per selected file: selectedGroups.get(i) is the group of
     * selectedBeans.get(i), so a group appears once per selected file.
     */
    private final List<HeaderInfo> selectedGroups = new ArrayList<>();
    private final List<ScanBean> selectedBeans = new ArrayList<>();

    public CleanFilesTask(CleanCallback callback, List<HeaderInfo> groups) {
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    protected void onPreExecute() {
        // Taken on the main thread, where the lists are also changed.
        for (HeaderInfo group : groups) {
            if (group.getSubItems() == null) {
                continue;
            }
            for (ScanBean bean : group.getSubItems()) {
                if (bean.isSelected()) {
                    selectedGroups.add(group);
                    selectedBeans.add(bean);
                }
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int i = 0; i < selectedBeans.size(); i++) {
            // Checked before each file; after a cancel AsyncTask calls onCancelled instead of
            // onPostExecute.
            if (isCancelled()) {
                break;
            }
            final HeaderInfo group = selectedGroups.get(i);
            final ScanBean bean = selectedBeans.get(i);
            // A file that fails to delete stays in its group and is not reported.
            if (CleanProgressTip.delete(bean.getFile())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bean leaves its group and the group's total drops by the bean's
                        // size, on the main thread where the adapters read them.
                        group.getSubItems().remove(bean);
                        group.setAllFileSize(group.getAllFileSize() - bean.getSize());
                        callback.onFileDeleted(bean.getSize(), bean.getFile().getAbsolutePath());
                    }
                });
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        callback.onCleanFinished();
    }

    @Override
    protected void onCancelled(Void aVoid) {
        callback.onCleanCancelled();
    }
}
