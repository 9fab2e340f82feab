/*
 * Reads the installed packages off the main thread and skips those with no application info,
 * system-flagged ones and this app. For each remaining app it builds an ApkBean with package name,
 * APK path, label, version, icon and a size from its APK files. The finished list goes to the
 * callback on the main thread.
 */
package com.teltevan.superclean.ui.media.app.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.teltevan.superclean.model.ApkBean;
import com.teltevan.superclean.util.CleanProgressTip;
import com.teltevan.superclean.util.listener.AppListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取已安装的应用（不含系统应用和本应用），结果在主线程交给 onAppsLoaded。
 */
public class LoadAppsTask extends AsyncTask<Void, Void, List<ApkBean>> {

    private final Context context;
    private final AppListCallback callback;

    public LoadAppsTask(Context context, AppListCallback callback) {
        // The application context is kept so the task holds no reference to the Context it was
        // given, only to its application; the callback is still held as passed.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected List<ApkBean> doInBackground(Void... voids) {
        PackageManager pm = context.getPackageManager();
        List<ApkBean> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            // Updated system apps keep FLAG_SYSTEM, so they are skipped as well; the package-name
            // check drops this app itself.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            // 应用大小：安装包及其拆分包的文件大小
            long size = app.sourceDir == null ? 0 : CleanProgressTip.getFileSize(new File(app.sourceDir));
            // splitSourceDirs is null for apps without split APKs, hence the check before the
            // loop.
            if (app.splitSourceDirs != null) {
                for (String split : app.splitSourceDirs) {
                    size += CleanProgressTip.getFileSize(new File(split));
                }
            }
            // Label and icon are loaded here on the worker thread, since each lookup can be slow;
            // every app's icon Drawable then stays in the list.
            apps.add(new ApkBean(info.packageName, app.sourceDir, app.loadLabel(pm).toString(),
                    info.versionCode, info.versionName, size, app.loadIcon(pm)));
        }
        return apps;
    }

    @Override
    protected void onPostExecute(List<ApkBean> apps) {
        // Runs on the main thread and gets the list even when it is empty; if the task is
        // cancelled, AsyncTask calls onCancelled instead and this callback does not run.
        callback.onAppsLoaded(apps);
    }
}
