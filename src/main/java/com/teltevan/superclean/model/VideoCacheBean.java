package com.teltevan.superclean.model;

/**
 * A short-video app's cache file; its type names the app ("douyin", "kuaishou", "meipai", "weishi",
 * "huoshan").
 */
public class VideoCacheBean extends ScanBean {
}
