package com.teltevan.superclean.model;

import java.io.File;

/**
 * One file found by a scan, with its size and whether it is selected for cleaning; the child row
 * of a HeaderInfo group. New beans start unselected. type is the scan's category tag ("sns",
 * "video", "douyin", ...) and fileType the file's extension, such as "mp4".
 */
public class ScanBean {

    private File file;
    private long size;
    private boolean selected;
    private String type;
    private String fileType;

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * size is stored rather than read from file, so it keeps the scanned value even if the file
     * changes later.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * selected starts false, so a new bean is left out of any selection until it is set.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
