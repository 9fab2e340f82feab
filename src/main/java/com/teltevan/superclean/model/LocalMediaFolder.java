package com.teltevan.superclean.model;

import java.util.List;

/**
 * One photo folder: its name, its images (a live list that delete tasks remove from) and their
 * total size.
 */
public class LocalMediaFolder {

    private String name;
    private List<LocalMedia> images;
    private long allFileSize;

    public long getAllFileSize() {
        return allFileSize;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    /**
     * allFileSize is set on its own and is not recomputed when images changes. It can drift from
     * the list unless it is updated along with it.
     */
    public void setAllFileSize(long allFileSize) {
        this.allFileSize = allFileSize;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }
}
