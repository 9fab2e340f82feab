package com.teltevan.superclean.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teltevan.superclean.model.ApkBean;

import java.io.File;

public class PackageUtils {

    /**
     * Reads an .apk file: package, label, icon, version, file size and its state against what is
     * installed: "未安装" (not installed), "已安装" (this version is installed), "旧版本" (an older
     * version than the installed one), "可升级" (newer than the installed one), or "已损坏" when
     * the file is no readable package (named after the file, with the default icon). Never null.
     */
    public static ApkBean getApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        File file = new File(apkPath);
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            ApkBean bean = new ApkBean();
            bean.setAppName(file.getName());
            bean.setPackagePath(apkPath);
            // File.length() is 0 when the file does not exist.
            bean.setSize(file.length());
            bean.setIcon(pm.getDefaultActivityIcon());
            bean.setApkFile(file);
            // A broken file still carries its path, size and File like a readable one.
            bean.setState("已损坏");
            return bean;
        }
        // An archive's resources are found through these paths only.
        ApplicationInfo appInfo = info.applicationInfo;
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        // loadLabel returns a CharSequence, hence toString().
        ApkBean bean = new ApkBean(info.packageName, apkPath, appInfo.loadLabel(pm).toString(),
                info.versionCode, info.versionName, file.length(), appInfo.loadIcon(pm));
        bean.setApkFile(file);
        try {
            // Absence is signalled only by NameNotFoundException.
            PackageInfo installed = pm.getPackageInfo(info.packageName, 0);
            // Only versionCode is compared. versionName plays no part, so two builds with the same
            // code both count as installed.
            if (installed.versionCode == info.versionCode) {
                bean.setState("已安装");
            } else if (installed.versionCode > info.versionCode) {
                bean.setState("旧版本");
            } else {
                bean.setState("可升级");
            }
        } catch (PackageManager.NameNotFoundException e) {
            bean.setState("未安装");
        }
        return bean;
    }

    /**
     * Whether a package of that name is installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
