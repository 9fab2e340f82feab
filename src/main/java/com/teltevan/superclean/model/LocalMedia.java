package com.teltevan.superclean.model;

/**
 * One media-store file: its row id, path, duration in milliseconds, mime type and byte size, plus
 * whether it is checked and, for file lists, its DirChildInfo. New items start unchecked. The
 * constructor takes a pixel width and height, as the search screen passes them, but keeps neither:
 * nothing reads them.
 */
public class LocalMedia {

    private long id;
    private String path;
    private long duration;
    private String mimeType;
    private long size;
    private boolean checked;
    private DirChildInfo dirChildInfo;

    /**
     * width and height are accepted but dropped. checked starts false and dirChildInfo starts
     * null.
     */
    public LocalMedia(long id, String path, long duration, String mimeType, int width, int height, long size) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.size = size;
    }

    /**
     * Null unless a file list attached one through setDirChildInfo.
     */
    public DirChildInfo getDirChildInfo() {
        return dirChildInfo;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDirChildInfo(DirChildInfo dirChildInfo) {
        this.dirChildInfo = dirChildInfo;
    }

    /**
     * Apart from checked and dirChildInfo, size is the only field that can change after
     * construction.
     */
    public void setSize(long size) {
        this.size = size;
    }
}
