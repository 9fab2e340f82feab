package com.teltevan.superclean.model;

import java.util.List;

/**
 * One group of similar photos; wellPosition is the index in the list of the photo to keep.
 */
public class LocalMediaGroup {

    private List<LocalMedia> localMediaList;
    private int wellPosition;

    public List<LocalMedia> getLocalMediaList() {
        return localMediaList;
    }

    public int getWellPosition() {
        return wellPosition;
    }

    public void setLocalMediaList(List<LocalMedia> localMediaList) {
        this.localMediaList = localMediaList;
    }

    /**
     * Nothing here checks that wellPosition lies within localMediaList. Callers must keep it in
     * range when the list shrinks.
     */
    public void setWellPosition(int wellPosition) {
        this.wellPosition = wellPosition;
    }
}
