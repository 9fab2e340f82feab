/*
 * Top-level group row for an expandable adapter whose children are ScanBean items. It is shaped
 * like AppHeaderInfo, with a name, a selection flag and a size total that callers build up through
 * addFileSize.
 */
package com.teltevan.superclean.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HeaderInfo extends AbstractExpandableItem<ScanBean> implements MultiItemEntity {

    private String name;
    private long allFileSize;

    /**
     * Public, and shared with isSelected and setSelected. Writing either way changes the same
     * value.
     */
    public boolean isSelected = false;

    public HeaderInfo(String name) {
        this.name = name;
    }

    public HeaderInfo(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public void addFileSize(long fileSize) {
        this.allFileSize += fileSize;
    }

    public long getAllFileSize() {
        return allFileSize;
    }

    /**
     * Type 0 and level 0 make this the root row of its list.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
