/*
 * Shows a dialog that asks for a folder name and creates that folder inside a given directory. The
 * confirm handler checks the name, then that nothing has that name yet, then tries mkdir, and
 * shows a toast and keeps the dialog open at the first step that fails. Only on success is the new
 * folder wrapped as an entry, filled in, and handed to the callback after the dialog closes.
 */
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
import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.util.CleanProgressTip;

import java.io.File;

/**
 * The file manager's dialog on a folder: create a folder in it.
 */
public class FileListController {

    /**
     * Gets the new folder's entry only after the folder exists on disk; the name suggests the list
     * puts it at the top.
     */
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
        // Inflated with no parent and not attached, because the AlertDialog takes the root view
        // through setView.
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
                // Trimmed so that an entry of only spaces counts as empty; for example, "  docs "
                // becomes "docs".
                String name = binding.nameInput.getText().toString().trim();
                // A slash would make new File(dir, name) point into a subfolder ("a/b" gives
                // dir/a/b), so such names are refused like empty ones; the early return keeps the
                // dialog open for a retry.
                if (TextUtils.isEmpty(name) || name.contains("/")) {
                    ToastUtils.show(activity, "请输入文件夹名称");
                    return;
                }
                File newDir = new File(dir, name);
                // exists() is true for a file as well as a folder of that name, so either one
                // blocks creation.
                if (newDir.exists()) {
                    ToastUtils.show(activity, "文件夹已存在");
                    return;
                }
                // mkdir makes only the last path element and returns false when it cannot, for
                // example with no write access; the dialog stays open then.
                if (!newDir.mkdir()) {
                    ToastUtils.show(activity, "新建文件夹失败");
                    return;
                }
                DirChildInfo info = new DirChildInfo();
                info.setFile(newDir);
                CleanProgressTip.fillInfo(info);
                // Dismissed before the callback, so the list change happens with the dialog gone;
                // callback must be non-null, since it is first used only after the folder has been
                // made.
                dialog.dismiss();
                callback.addItemToTop(info);
            }
        });
        dialog.show();
    }
}
