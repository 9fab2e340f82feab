package com.teltevan.superclean.dialog;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.ToastUtils;
import com.teltevan.superclean.databinding.OpenFileActionDialogBinding;
import com.teltevan.superclean.util.FileIntentUtil;

import java.io.File;

/**
 * The open-as dialog for a file of unknown type (the file lists hand over only files without a
 * MIME type): the user chooses text, audio, video or image, and the file is offered to the apps
 * that open that type.
 */
public class FileOpener {

    public static void open(Activity activity, File file) {
        OpenFileActionDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_open_file_action, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        // text/plain is one concrete type, while the others are wildcards that match any audio,
        // video or image app.
        openAs(binding.openAsText, dialog, activity, file, "text/plain");
        openAs(binding.openAsAudio, dialog, activity, file, "audio/*");
        openAs(binding.openAsVideo, dialog, activity, file, "video/*");
        openAs(binding.openAsImage, dialog, activity, file, "image/*");
        dialog.show();
    }

    private static void openAs(View item, final AlertDialog dialog, final Activity activity, final File file, final String type) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the launch, so it is gone whether the start
                // succeeds or throws.
                dialog.dismiss();
                try {
                    activity.startActivity(FileIntentUtil.getIntent(activity, file, type));
                } catch (Exception e) {
                    ToastUtils.show(activity, "没有可打开文件的应用程序");
                }
            }
        });
    }
}
