/*
 * Data holder for one entry in a directory listing: a file, type and description text, directory
 * and file sizes, an icon and a selection flag. Every value is set through setters, and all start
 * at their Java defaults.
 */
package com.teltevan.superclean.model;

import java.io.File;

public class DirChildInfo {

    private String fileType;
    private String fileDesc;
    private String dirDesc;
    /**
     * dirSize and fileSize are int, unlike the long totals in the tree classes, so they range only
     * up to 2,147,483,647.
     */
    private int dirSize;
    private int fileSize;
    /**
     * Entries start unselected.
     */
    private boolean isSelected = false;
    private File file;
    /**
     * Declared as Object, so callers may store any icon representation and must cast on read.
     */
    private Object icon;

    public String getDirDesc() {
        return dirDesc;
    }

    public int getDirSize() {
        return dirSize;
    }

    public File getFile() {
        return file;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public Object getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDirDesc(String dirDesc) {
        this.dirDesc = dirDesc;
    }

    public void setDirSize(int dirSize) {
        this.dirSize = dirSize;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
