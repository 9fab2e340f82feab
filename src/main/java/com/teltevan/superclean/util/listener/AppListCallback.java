package com.teltevan.superclean.util.listener;

import com.teltevan.superclean.model.ApkBean;

import java.util.List;

/**
 * Callbacks of a flat list of files or apps.
 */
public interface AppListCallback {

    /**
     * One item was checked or unchecked.
     *
     * @param isChecked true when it was checked
     * @param size      its bytes
     */
    void onSelectionChanged(boolean isChecked, long size);

    /**
     * The installed apps were read (LoadAppsTask); called on the main thread with a mutable list.
     */
    default void onAppsLoaded(List<ApkBean> apps) {
    }
}
