/*
 * Second-level row in the cleaning tree, sitting under DataItem and holding DataItemLevel2
 * children. It carries a name, a kind (type), a cleaning proposal, a state string, an icon and
 * files, either as one file or as a list. addFile can add a file's length to the size total, and
 * addFileSize feeds it directly.
 */
package com.teltevan.superclean.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataItemLevel1 extends AbstractExpandableItem<DataItemLevel2> implements MultiItemEntity {

    /**
     * Values for the proposal field; the default is level 1.
     */
    public static final int PROPOSAL_CLEAR_LEVEL_1 = 1;
    public static final int PROPOSAL_CLEAR_LEVEL_2 = 2;

    /**
     * Values for the type field, which decides what kind of entry the row stands for.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_DIR_LIST = 2;
    public static final int TYPE_APP_CACHE = 3;
    public static final int TYPE_FILES = 4;

    public String name;
    /**
     * Defaults to TYPE_APP_CACHE (3) when a caller never sets it.
     */
    public int type = TYPE_APP_CACHE;

    public long allFileSize;
    /**
     * 清理建议
     */
    public int proposal = PROPOSAL_CLEAR_LEVEL_1;

    public String state;
    public boolean isSelected = true;

    /**
     * Declared as Object, so it can hold any kind of icon value. Readers must check or cast it
     * before use.
     */
    public Object iconRes;

    public List<File> fileList;
    public File file;

    /**
     * With needCountSize false, the file is listed but the total is left alone, for callers that
     * count sizes elsewhere. With true, File.length() is added, which is 0 for a missing file. A
     * null file is added to the list and then throws on length() when counting.
     */
    public void addFile(File file, boolean needCountSize) {
        if (fileList == null) {
            fileList = new ArrayList<File>();
        }
        fileList.add(file);
        if (needCountSize) {
            addFileSize(file.length());
        }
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

    public Object getIconRes() {
        return iconRes;
    }

    /**
     * Type and level 1 place this row between DataItem (0) and DataItemLevel2 (2).
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public String getName() {
        return name;
    }

    public int getProposal() {
        return proposal;
    }

    public String getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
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

    public void setIconRes(Object iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProposal(int proposal) {
        this.proposal = proposal;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }
}
