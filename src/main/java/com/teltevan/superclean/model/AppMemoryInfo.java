/*
 * Plain data holder for one app's package name, label, icon, system-app flag and selection state.
 * Every field starts at its Java default (null or false) until set.
 */
package com.teltevan.superclean.model;

import android.graphics.drawable.Drawable;

public class AppMemoryInfo {

    /**
     * Set only through setSystemApp, with no constructor argument. New instances report false
     * until a caller sets it.
     */
    private boolean isSystemApp;

    private String pkgName;
    private String appName;
    private Drawable icon;
    private boolean selected;

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }
}
