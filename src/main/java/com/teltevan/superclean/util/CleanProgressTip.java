package com.teltevan.superclean.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.model.DirChildInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * File helpers shared by the cleaning and file screens: sizes on disk, deleting, the details of a
 * directory entry, and keeping the media provider in step with files that were deleted or rewritten.
 */
public class CleanProgressTip {

    private static final String TYPE_IMAGE = "image/*";
    private static final String TYPE_AUDIO = "audio/*";
    private static final String TYPE_VIDEO = "video/*";
    private static final String TYPE_APK = "application/vnd.android.package-archive";

    /**
     * Keys are lower case without the dot, as getFileType looks them up.
     */
    private static final Map<String, String> EXTENSION_TYPES = new HashMap<>();
    /**
     * Descriptions of well-known folders at the top of external storage.
     */
    private static final Map<String, String> ROOT_DIR_DESCS = new HashMap<>();

    static {
        for (String ext : new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"}) {
            EXTENSION_TYPES.put(ext, TYPE_IMAGE);
        }
        for (String ext : new String[]{"mp3", "wav", "amr", "aac", "m4a", "flac", "ogg", "wma", "mid", "midi"}) {
            EXTENSION_TYPES.put(ext, TYPE_AUDIO);
        }
        for (String ext : new String[]{"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "webm", "m4v", "ts"}) {
            EXTENSION_TYPES.put(ext, TYPE_VIDEO);
        }
        EXTENSION_TYPES.put("apk", TYPE_APK);
        EXTENSION_TYPES.put("txt", "text/plain");
        EXTENSION_TYPES.put("htm", "text/html");
        EXTENSION_TYPES.put("html", "text/html");
        EXTENSION_TYPES.put("pdf", "application/pdf");
        EXTENSION_TYPES.put("doc", "application/msword");
        EXTENSION_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        EXTENSION_TYPES.put("xls", "application/vnd.ms-excel");
        EXTENSION_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        EXTENSION_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        EXTENSION_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        EXTENSION_TYPES.put("zip", "application/zip");
        EXTENSION_TYPES.put("rar", "application/x-rar-compressed");
        EXTENSION_TYPES.put("7z", "application/x-7z-compressed");

        ROOT_DIR_DESCS.put("DCIM", "相机照片");
        ROOT_DIR_DESCS.put("Pictures", "图片");
        ROOT_DIR_DESCS.put("Download", "下载");
        ROOT_DIR_DESCS.put("Music", "音乐");
        ROOT_DIR_DESCS.put("Movies", "视频");
        ROOT_DIR_DESCS.put("Documents", "文档");
        ROOT_DIR_DESCS.put("tencent", "QQ和微信");
        ROOT_DIR_DESCS.put("Android", "应用数据");
    }

    /**
     * Bytes on disk: a file's length, or for a directory the sum over everything below it; 0 for
     * a path that does not exist.
     */
    public static long getFileSize(File file) {
        // null and missing paths count as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // An unreadable directory lists as null and adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left at its path.
     */
    public static boolean delete(File file) {
        // listFiles is null for a plain file, so only directories recurse; the children go first
        // because File.delete fails on a directory that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are not checked; the final existence check decides.
                delete(child);
            }
        }
        // Also true when the path was already gone before the call.
        return file.delete() || !file.exists();
    }

    /**
     * Fills in the entry for info.getFile():
     * <ul>
     * <li>a directory: icon, fileSize = number of files in it, dirSize = number of folders in it,
     * no fileType;</li>
     * <li>a file: fileType {@link #TYPE_IMAGE}, {@link #TYPE_AUDIO}, {@link #TYPE_VIDEO},
     * {@link #TYPE_APK}, another MIME type, or null when the extension is unknown; icon is a
     * resource id, or null for images (they are shown as thumbnails).</li>
     * </ul>
     */
    public static void fillInfo(DirChildInfo info) {
        File file = info.getFile();
        // A directory's fileSize and dirSize are counts of its direct children, not bytes and not
        // recursive.
        if (file.isDirectory()) {
            int fileCount = 0;
            int dirCount = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        dirCount++;
                    } else {
                        fileCount++;
                    }
                }
            }
            // Directories have no file type, which sets them apart from files.
            info.setFileType(null);
            info.setFileSize(fileCount);
            info.setDirSize(dirCount);
            info.setIcon(R.mipmap.icon_dir);
            return;
        }
        String fileType = getFileType(file);
        info.setFileType(fileType);
        if (TYPE_IMAGE.equals(fileType)) {
            // No icon, because images are shown as thumbnails.
            info.setIcon(null);
        } else if (TYPE_AUDIO.equals(fileType)) {
            info.setIcon(R.mipmap.icon_file_voice);
        } else if (TYPE_VIDEO.equals(fileType)) {
            info.setIcon(R.mipmap.icon_file_video);
        } else if (TYPE_APK.equals(fileType)) {
            info.setIcon(R.drawable.ic_adb_deep_blue);
        } else {
            info.setIcon(R.mipmap.icon_file);
        }
    }

    /**
     * One filled entry (see {@link #fillInfo}) per path, sorted with comparator when it is not
     * null. With isRoot (the paths are the top of external storage), well-known folders also get
     * a description (dirDesc), e.g. DCIM "相机照片".
     */
    public static List<DirChildInfo> loadChildInfos(Context context, List<String> paths,
                                                    Comparator<DirChildInfo> comparator, boolean isRoot) {
        List<DirChildInfo> infos = new ArrayList<>();
        for (String path : paths) {
            DirChildInfo info = new DirChildInfo();
            info.setFile(new File(path));
            fillInfo(info);
            // Only directories get a description, and names not in the table get null.
            if (isRoot && info.getFile().isDirectory()) {
                info.setDirDesc(ROOT_DIR_DESCS.get(info.getFile().getName()));
            }
            infos.add(info);
        }
        if (comparator != null) {
            // The sort runs after every entry is filled in, so the comparator can use the types
            // and sizes.
            Collections.sort(infos, comparator);
        }
        return infos;
    }

    /**
     * Brings the media provider in step with the file at path after it was deleted or rewritten:
     * the rows of a deleted file are removed, so other screens and apps stop listing it; a file
     * that still exists is scanned again, which updates its size.
     */
    public static void notifyFileChanged(Context context, String path) {
        // Whether the path still exists decides between scanning it again and removing its rows.
        if (new File(path).exists()) {
            // With no callback, this returns before the scan is done.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            // Removes the rows whose DATA column equals the path exactly.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
    }

    private static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot has no type.
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String fileType = EXTENSION_TYPES.get(extension);
        if (fileType == null) {
            // Extensions not in the table fall back to Android's MIME table, which can also give
            // null.
            fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return fileType;
    }
}
