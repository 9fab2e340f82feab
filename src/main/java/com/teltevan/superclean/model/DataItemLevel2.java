/*
 * Leaf row of the cleaning tree under DataItemLevel1. It is not expandable and implements only the
 * multi-type interface. It has a name, an optional single file and a file list whose lengths feed
 * the size total.
 */
package com.teltevan.superclean.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataItemLevel2 implements MultiItemEntity {

    public String name;
    public long allFileSize;

    public List<File> fileList;
    public File file;

    /**
     * Always counts size, unlike DataItemLevel1.addFile. Files of 100 and 300 bytes leave
     * allFileSize at 400. A null file is still added to the list before length() throws.
     */
    public void addFile(File file) {
        if (fileList == null) {
            fileList = new ArrayList<File>();
        }
        fileList.add(file);
        addFileSize(file.length());
    }

    public void addFileSize(long fileSize) {
        this.allFileSize += fileSize;
    }

    public long getAllFileSize() {
        return allFileSize;
    }

    public File getFile() {
        return file;
    }

    public List<File> getFileList() {
        return fileList;
    }

    /**
     * Type 2 marks the deepest level. No level is reported because the row cannot expand.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public String getName() {
        return name;
    }

    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
