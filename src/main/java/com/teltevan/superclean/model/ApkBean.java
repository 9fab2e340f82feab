/*
 * Holds one app package's details plus a list of related files and their running total size.
 * addFile(File) measures a file with CleanProgressTip.getFileSize, adds that to allFileSize and
 * appends a FileInfo to the list. addFile(FileInfo) appends to the list only.
 */
package com.teltevan.superclean.model;

import android.graphics.drawable.Drawable;

import com.teltevan.superclean.util.CleanProgressTip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkBean {
    private boolean selected;
    private String pkgName;
    private String appName;
    private int versionCode;
    private String versionName;
    /**
     * Set only through the constructors or setSize. Kept apart from allFileSize, which grows as
     * files are added.
     */
    private long size;
    /**
     * Running sum fed by addFileSize, either directly or through addFile(File). It starts at 0 and
     * is never reset except by setAllFileSize.
     */
    private long allFileSize;
    private Drawable icon;
    private File apkFile;
    private String packagePath;
    private String state;

    /**
     * Stays null until the first addFile call or setFiles, so getFiles can return null on a fresh
     * bean.
     */
    private List<FileInfo> files;

    public ApkBean() {
    }

    public ApkBean(String pkgName, String appName, int versionCode, String versionName, long size, Drawable icon) {
        this.pkgName = pkgName;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.size = size;
        this.icon = icon;
    }

    public ApkBean(String pkgName, String packagePath, String appName, int versionCode, String versionName, long size, Drawable icon) {
        this.pkgName = pkgName;
        this.packagePath = packagePath;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.size = size;
        this.icon = icon;
    }

    /**
     * Returns the measured size, or 0 when the file is null or does not exist; in those cases
     * nothing is added. The list is created even then. For example, one existing file of 2048
     * bytes adds a FileInfo, raises allFileSize by 2048 and returns 2048.
     */
    public long addFile(File file) {
        if (files == null) {
            files = new ArrayList<>();
        }
        long fileSize = 0;
        if (file != null && file.exists()) {
            FileInfo info = new FileInfo();
            info.setFile(file);
            info.setFileSize(CleanProgressTip.getFileSize(file));
            addFileSize(info.getFileSize());
            addFile(info);
            fileSize = info.getFileSize();
        }
        return fileSize;
    }

    /**
     * Does not touch allFileSize. Callers adding a FileInfo directly must call addFileSize
     * themselves if the total should include it.
     */
    public void addFile(FileInfo info) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(info);
    }

    public void addFileSize(long fileSize) {
        this.allFileSize += fileSize;
    }

    public long getAllFileSize() {
        return allFileSize;
    }

    public File getApkFile() {
        return apkFile;
    }

    public String getAppName() {
        return appName;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Overwrites the running total; files already in the list are not re-counted.
     */
    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Replaces the list wholesale without recomputing allFileSize, so the total and the list can
     * drift apart.
     */
    public void setFiles(List<FileInfo> files) {
        this.files = files;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
