package com.teltevan.superclean.dialog;

import android.app.Activity;

import java.util.Comparator;

/**
 * The file manager's folder menu (its title-bar button): how the folder's list is ordered.
 */
public class FolderPicker {

    public interface FolderPickCallback {
        /**
         * The user chose an order; the comparator's class names it (one class per order).
         */
        void sortFiles(Comparator comparator);
    }

    public static void pick(Activity activity, FolderPickCallback callback) {
        FileListController.showSortDialog(activity, callback);
    }
}
