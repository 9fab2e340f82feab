package com.teltevan.superclean.model;

/**
 * A WeChat cache file.
 */
public class WxCacheBean extends ScanBean {
}
