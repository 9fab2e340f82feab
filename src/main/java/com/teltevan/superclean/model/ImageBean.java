/*
 * Summary of one image folder: its name, the path of the image shown as its cover and how many
 * images it holds.
 */
package com.teltevan.superclean.model;

public class ImageBean {

    private String folderName;
    private String topImagePath;
    /**
     * Starts at 0 and holds whatever count the caller sets; nothing here checks it against the
     * folder's contents.
     */
    private int imageCounts;

    public String getFolderName() {
        return folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
