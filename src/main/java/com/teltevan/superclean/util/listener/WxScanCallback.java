package com.teltevan.superclean.util.listener;

import com.teltevan.superclean.model.ScanBean;

/**
 * Reports of a WeChat (T = WxCacheBean) or QQ (T = QQCacheBean) storage scan. The five
 * categories are the rows of the scan screen; the five onCacheFound methods take a file of any
 * category (the screen sorts it by its type).
 */
public interface WxScanCallback<T extends ScanBean> {

    void onCacheFound(T cacheBean);

    void onCacheFound2(T cacheBean);

    void onCacheFound3(T cacheBean);

    void onCacheFound4(T cacheBean);

    void onCacheFound5(T cacheBean);

    /**
     * The path now being walked.
     */
    void onScanProgress(String path);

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
