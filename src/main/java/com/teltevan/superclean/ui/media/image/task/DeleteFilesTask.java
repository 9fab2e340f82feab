package com.teltevan.superclean.ui.media.image.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.teltevan.superclean.model.LocalMedia;
import com.teltevan.superclean.util.listener.CleanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the checked items of a list of files (big files, photos, audio, video, documents).
 * <p>
 * The files are deleted on a worker thread. Each deleted item is removed from the given list (the
 * list the screen's adapter shows) and reported through onFileDeleted(size, path), both on the
 * main thread. A cancel stops before the next file and ends with onCleanCancelled; otherwise the
 * run ends with onCleanFinished. Both come on the main thread after every report.
 */
public class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

    private final CleanCallback callback;
    private final List<LocalMedia> medias;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A snapshot taken before the run, so checks changed while it runs do not change what is
     * deleted.
     */
    private List<LocalMedia> checked;

    public DeleteFilesTask(CleanCallback callback, List<LocalMedia> medias) {
        this.callback = callback;
        this.medias = medias;
    }

    @Override
    protected void onPreExecute() {
        // Taken on the main thread, where the list is also changed.
        checked = new ArrayList<>();
        for (LocalMedia media : medias) {
            if (media.isChecked()) {
                checked.add(media);
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (final LocalMedia media : checked) {
            // Checked before each file, so a cancel lets the current delete finish and stops at
            // the next.
            if (isCancelled()) {
                break;
            }
            File file = new File(media.getPath());
            // A file that is already gone counts as deleted and its row leaves the list; an
            // existing file that fails to delete is neither removed nor reported.
            if (file.delete() || !file.exists()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        medias.remove(media);
                        callback.onFileDeleted(media.getSize(), media.getPath());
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

    /**
     * Called in place of onPostExecute once a cancel was asked, even if the loop had already
     * reached the end.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        callback.onCleanCancelled();
    }
}
