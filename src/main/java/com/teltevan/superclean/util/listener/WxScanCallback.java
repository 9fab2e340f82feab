package com.teltevan.superclean.util.listener;

import com.teltevan.superclean.model.ScanBean;

/**
 * Reports of a WeChat (T = WxCacheBean) or QQ (T = QQCacheBean) storage scan. The five
 * categories are the rows of the scan screen; onFirstCacheItem to onFifthCacheItem take a file of
 * any category (the screen sorts it by its type).
 */
public interface WxScanCallback<T extends ScanBean> {

    /**
     * Called once per file found; which of the five is called does not fix the file's row.
     */
    void onFirstCacheItem(T cacheBean);

    void onSecondCacheItem(T cacheBean);

    void onThirdCacheItem(T cacheBean);

    void onFourthCacheItem(T cacheBean);

    void onFifthCacheItem(T cacheBean);

    /**
     * The path now being walked.
     */
    void onScanProgress(String path);

    /**
     * The first category's walk is done; the four below mean the same for theirs.
     */
    void markFirstCategoryComplete();

    void markSecondCategoryComplete();

    void markThirdCategoryComplete();

    void markFourthCategoryComplete();

    void markFifthCategoryComplete();

    /**
     * The scan ended normally; the last report.
     */
    void onScanFinished();

    /**
     * WeChat: the account folder (relative to MicroMsg) being scanned.
     */
    default void setSelectedUser(String path) {
    }
}
