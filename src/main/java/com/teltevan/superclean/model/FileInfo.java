package com.teltevan.superclean.model;

import java.io.File;

/**
 * Plain holder for one file found for an app and its measured size.
 */
public class FileInfo {

    private File file;
    private long fileSize;

    public File getFile() {
        return file;
    }

    /**
     * fileSize is a stored measurement that is set separately. It is not read from file.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
