/*
 * Phase one walks external storage depth first. It reports each visited folder path, each empty
 * folder with size 0, and each .apk, junk-suffix file or file under a junk folder with its length.
 * Phase two builds one ApkBean per installed app whose external cache holds files.
 * onScanPhaseOneDone and onScanPhaseTwoDone are each sent only if no cancel has happened. Every
 * callback call except onScanCancelled comes from the worker thread, so the callback has to move
 * any view work to the main thread itself.
 */
package com.teltevan.superclean.ui.quick.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.teltevan.superclean.model.ApkBean;
import com.teltevan.superclean.util.listener.ScanCallback;

import java.io.File;
import java.util.List;

/**
 * 一键清理的扫描：第一阶段遍历外部存储（空文件夹、安装包、日志/临时/广告文件），第二阶段读取每个已安装应用的
 * 外部缓存目录 (Android/data/&lt;包名&gt;/cache)。Reports go to the callback from the worker thread; a
 * cancel stops the walk before the next folder or app and ends with onScanCancelled (main thread).
 */
public class ScanTask extends AsyncTask<Void, Void, Void> {

    /**
     * Folder names whose files are all junk: log and temp folders, and the ad-SDK folders that
     * QuickCleanActivity.getJunkCategory names.
     */
    private static final String[] JUNK_DIRS = {"log", "logs", "xlog", "tmp", "temp", "msflogs", "wtlogin",
            "gdtdownload", "netease_pushservice", ".com.taobao.dp", ".datastorage", ".um", ".qmt"};
    /**
     * Matched case-insensitively against the end of a file name.
     */
    private static final String[] JUNK_SUFFIXES = {".log", ".xlog", ".tmp", ".temp"};

    private final Context context;
    private final ScanCallback callback;
    /**
     * Read once when the task is created; both phases resolve their paths against it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    public ScanTask(Context context, ScanCallback callback) {
        // Keeps only the application context, so the task holds no Activity during the scan.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The caller lists each folder once; scanDir uses that one listing both for the empty
        // check and for descending.
        scanDir(storage, storage.listFiles(), false);
        if (isCancelled()) {
            return null;
        }
        callback.onScanPhaseOneDone();
        scanAppCaches();
        if (!isCancelled()) {
            callback.onScanPhaseTwoDone();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        callback.onScanCancelled();
    }

    /**
     * Walks one folder, whose children were listed by the caller (null when it cannot be read).
     * The storage's own Android folder is left to the app-cache phase.
     */
    private void scanDir(File dir, File[] children, boolean inJunkDir) {
        // Cancel is checked when a folder is entered and before each child, so the walk stops
        // promptly.
        if (isCancelled()) {
            return;
        }
        callback.onScanPath(dir.getAbsolutePath());
        // An unreadable folder still has its path reported, but it contributes no files.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (isCancelled()) {
                return;
            }
            if (child.isDirectory()) {
                // Only the top-level Android folder is skipped; deeper folders named Android are
                // walked normally.
                if (dir.equals(storage) && child.getName().equals("Android")) {
                    continue;
                }
                File[] grandChildren = child.listFiles();
                // An empty folder is reported with size 0 and not descended into; an unreadable
                // one (null listing) still goes to scanDir, which reports its path and returns.
                if (grandChildren != null && grandChildren.length == 0) {
                    callback.onFileScanned(child, 0);
                } else {
                    // The junk flag passes downward, so once inside a logs folder every file below
                    // it counts, for example logs/a/b.txt.
                    scanDir(child, grandChildren, inJunkDir || isJunkDir(child.getName()));
                }
            } else if (child.getName().toLowerCase().endsWith(".apk")
                    || inJunkDir || hasJunkSuffix(child.getName())) {
                callback.onFileScanned(child, child.length());
            }
        }
    }

    /**
     * One ApkBean per installed app whose external cache folder holds something.
     */
    private void scanAppCaches() {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            if (isCancelled()) {
                return;
            }
            // The package name gives a path like Android/data/<package>/cache under the storage
            // root.
            File cacheDir = new File(storage, "Android/data/" + app.packageName + "/cache");
            File[] files = cacheDir.listFiles();
            // Caches that are missing, unreadable or empty are skipped without reporting their
            // path.
            if (files == null || files.length == 0) {
                continue;
            }
            callback.onScanPath(cacheDir.getAbsolutePath());
            ApkBean bean = new ApkBean();
            bean.setPkgName(app.packageName);
            bean.setAppName(app.loadLabel(pm).toString());
            bean.setIcon(app.loadIcon(pm));
            for (File file : files) {
                bean.addFile(file);
            }
            // Beans whose total comes to zero are neither added nor counted in the scan size.
            if (bean.getAllFileSize() > 0) {
                callback.addApkItem(bean);
                callback.onScanSize(bean.getAllFileSize());
            }
        }
    }

    private static boolean isJunkDir(String name) {
        // Compared in lower case, so "Logs" and "LOG" both match.
        String lower = name.toLowerCase();
        for (String junk : JUNK_DIRS) {
            if (lower.equals(junk)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasJunkSuffix(String name) {
        String lower = name.toLowerCase();
        for (String suffix : JUNK_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
