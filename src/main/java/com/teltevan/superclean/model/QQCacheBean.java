package com.teltevan.superclean.model;

/**
 * A QQ cache file.
 */
public class QQCacheBean extends ScanBean {
}
