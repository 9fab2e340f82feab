package com.teltevan.superclean.util.listener;

import com.teltevan.superclean.model.ApkBean;
import com.teltevan.superclean.model.VideoCacheBean;

import java.io.File;

/**
 * Reports of a storage scan. Quick clean's ScanTask uses the first seven methods, the short-video
 * VideoScanTask the last two; each implementer overrides the ones its task calls.
 */
public interface ScanCallback {

    /**
     * Bytes found that no other report counts (app caches added with addApkItem).
     */
    default void onScanSize(long size) {
    }

    /**
     * One app's cache files.
     */
    default void addApkItem(ApkBean apkBean) {
    }

    /**
     * A junk file, a stray .apk or an empty folder, with its size.
     */
    default void onFileScanned(File file, long size) {
    }

    /**
     * The path now being walked.
     */
    default void onScanPath(String path) {
    }

    /**
     * The storage walk is done.
     */
    default void onScanPhaseOneDone() {
    }

    /**
     * The scan was cancelled.
     */
    default void onScanCancelled() {
    }

    /**
     * The app-cache scan is done.
     */
    default void onScanPhaseTwoDone() {
    }

    /**
     * One short-video cache file (selected).
     */
    default void onVideoSelected(VideoCacheBean cacheBean) {
    }

    /**
     * The scan ended normally; called on the main thread.
     */
    default void onScanFinished() {
    }
}
