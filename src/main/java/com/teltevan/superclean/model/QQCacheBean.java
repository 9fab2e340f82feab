package com.teltevan.superclean.model;

/**
 * A QQ cache file; type is the scan's category tag ("image1", "video", "voice", ...) and fileType
 * the file's extension, such as "mp4".
 */
public class QQCacheBean extends ScanBean {

    private String type;
    private String fileType;

    public String getFileType() {
        return fileType;
    }

    public String getType() {
        return type;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
