package com.teltevan.superclean.dialog;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.databinding.SortFileDialogBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.util.comparator.DefaultSortComparator;

import java.util.Comparator;

/**
 * The file manager's folder menu (its title-bar button): how the folder's list is ordered (by
 * name, newest first, largest first; folders always come before files).
 */
public class FolderPicker {

    public interface FolderPickCallback {
        /**
         * The user chose an order; the comparator's class names it (one class per order).
         */
        void sortFiles(Comparator comparator);
    }

    /**
     * The sort dialog: each choice hands its comparator to callback.
     */
    public static void pick(Activity activity, FolderPickCallback callback) {
        SortFileDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_sort_file, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        // Each comparator is created once per dialog and reused for every click on its choice.
        sortBy(binding.sortByName, dialog, callback, new DefaultSortComparator());
        sortBy(binding.sortByTime, dialog, callback, new TimeComparator());
        sortBy(binding.sortBySize, dialog, callback, new SizeComparator());
        dialog.show();
    }

    /**
     * The callback receives this same comparator instance.
     */
    private static void sortBy(View item, final AlertDialog dialog, final FolderPickCallback callback, final Comparator<DirChildInfo> comparator) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.sortFiles(comparator);
            }
        });
    }

    /**
     * Folders first, then newest modified first.
     */
    private static class TimeComparator implements Comparator<DirChildInfo> {
        @Override
        public int compare(DirChildInfo o1, DirChildInfo o2) {
            boolean dir1 = o1.getFile().isDirectory();
            // When one side is a folder and the other a file, the folder sorts first regardless of
            // time.
            if (dir1 != o2.getFile().isDirectory()) {
                return dir1 ? -1 : 1;
            }
            // The arguments are swapped so the newest comes first: a later o2 time gives a
            // negative result. Long.compare avoids the overflow that subtracting two times could
            // cause.
            return Long.compare(o2.getFile().lastModified(), o1.getFile().lastModified());
        }
    }

    /**
     * Folders first by name, then files largest first.
     */
    private static class SizeComparator implements Comparator<DirChildInfo> {
        @Override
        public int compare(DirChildInfo o1, DirChildInfo o2) {
            // Any pair that involves a folder is left to a new DefaultSortComparator. Only two
            // plain files are compared by size.
            if (o1.getFile().isDirectory() || o2.getFile().isDirectory()) {
                return new DefaultSortComparator().compare(o1, o2);
            }
            // The swapped arguments put the largest file first. length() is 0 for a missing file,
            // so such entries go to the end.
            return Long.compare(o2.getFile().length(), o1.getFile().length());
        }
    }
}
