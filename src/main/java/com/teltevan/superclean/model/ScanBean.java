package com.teltevan.superclean.model;

import java.io.File;

/**
 * One file found by a scan, with its size and whether it is selected for cleaning; the child row
 * of a HeaderInfo group. New beans start unselected.
 */
public class ScanBean {

    private File file;
    private long size;
    private boolean selected;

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

    public void setSize(long size) {
        this.size = size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
