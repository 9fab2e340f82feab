package com.teltevan.superclean.util.listener;

/**
 * Progress of a delete task (DeleteFilesTask, CleanFilesTask, quick clean's CleanTask).
 */
public interface CleanCallback {

    /**
     * One file is gone.
     *
     * @param size bytes it held
     * @param path its absolute path
     */
    void onFileDeleted(long size, String path);

    /**
     * Every selected file was handled; called on the main thread.
     */
    void onCleanFinished();

    /**
     * The task was cancelled; files deleted before stay reported.
     */
    void onCleanCancelled();

    /**
     * Quick clean: the first item of the clearing list was done and removed from it.
     */
    default void onClearItemRemoved() {
    }
}
