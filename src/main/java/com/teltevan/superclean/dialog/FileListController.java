package com.teltevan.superclean.dialog;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.CreateDirDialogBinding;
import com.teltevan.superclean.databinding.SortFileDialogBinding;
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.comparator.DefaultSortComparator;

import java.io.File;
import java.util.Comparator;

/**
 * The file manager's dialogs on a folder: create a folder in it, and choose the order of its list
 * (by name, newest first, largest first; folders always come before files).
 */
public class FileListController {

    public interface ListCallback {
        /**
         * A folder was created; item is its filled entry.
         */
        void addItemToTop(DirChildInfo item);
    }

    /**
     * Asks for a name and creates that folder in dir; the new folder goes to callback.
     */
    public static void showActions(final Activity activity, final File dir, final ListCallback callback) {
        final CreateDirDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_create_dir, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = binding.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name) || name.contains("/")) {
                    ToastUtils.show(activity, "请输入文件夹名称");
                    return;
                }
                File newDir = new File(dir, name);
                if (newDir.exists()) {
                    ToastUtils.show(activity, "文件夹已存在");
                    return;
                }
                if (!newDir.mkdir()) {
                    ToastUtils.show(activity, "新建文件夹失败");
                    return;
                }
                DirChildInfo info = new DirChildInfo();
                info.setFile(newDir);
                CleanProgressTip.fillInfo(info);
                dialog.dismiss();
                callback.addItemToTop(info);
            }
        });
        dialog.show();
    }

    /**
     * The sort dialog: each choice hands its comparator to callback.
     */
    public static void showSortDialog(Activity activity, final FolderPicker.FolderPickCallback callback) {
        SortFileDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_sort_file, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        sortBy(binding.sortByName, dialog, callback, new DefaultSortComparator());
        sortBy(binding.sortByTime, dialog, callback, new TimeComparator());
        sortBy(binding.sortBySize, dialog, callback, new SizeComparator());
        dialog.show();
    }

    private static void sortBy(View item, final AlertDialog dialog, final FolderPicker.FolderPickCallback callback, final Comparator<DirChildInfo> comparator) {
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
    public static class TimeComparator implements Comparator<DirChildInfo> {
        @Override
        public int compare(DirChildInfo o1, DirChildInfo o2) {
            boolean dir1 = o1.getFile().isDirectory();
            if (dir1 != o2.getFile().isDirectory()) {
                return dir1 ? -1 : 1;
            }
            return Long.compare(o2.getFile().lastModified(), o1.getFile().lastModified());
        }
    }

    /**
     * Folders first by name, then files largest first.
     */
    public static class SizeComparator implements Comparator<DirChildInfo> {
        @Override
        public int compare(DirChildInfo o1, DirChildInfo o2) {
            if (o1.getFile().isDirectory() || o2.getFile().isDirectory()) {
                return new DefaultSortComparator().compare(o1, o2);
            }
            return Long.compare(o2.getFile().length(), o1.getFile().length());
        }
    }
}
