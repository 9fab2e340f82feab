package com.teltevan.superclean.model;

/**
 * A short-video app's cache file; type names the app ("douyin", "kuaishou", "meipai", "weishi",
 * "huoshan").
 */
public class VideoCacheBean extends ScanBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
