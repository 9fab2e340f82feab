package com.teltevan.superclean.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a file in another app. The file is handed over as a content:// URI from the
 * app's FileProvider (authority {@code <package>.fileprovider}), with read permission granted.
 * getUriForFile throws when the provider is missing or does not cover the file; callers catch
 * that and fall back.
 */
public class FileIntentUtil {

    /**
     * ACTION_VIEW for the file with the given MIME type ("audio/*", "video/*",
     * "application/vnd.android.package-archive", "text/plain", ...); the system lets the user pick
     * the app.
     */
    public static Intent getIntent(Context context, File file, String mimeType) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Needed so the intent can be started from a non-activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The same, with the MIME type taken from the file's extension, or any type when the
     * extension is unknown.
     */
    public static Intent getIntent(Context context, File file) {
        String name = file.getName();
        String mimeType = null;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // Lower-cased because MimeTypeMap lookups are case-sensitive: "MP4" would find no
            // type. A name ending in a dot gives an empty extension, which falls back to any type.
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return getIntent(context, file, mimeType != null ? mimeType : "*/*");
    }
}
