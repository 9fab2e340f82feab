package com.teltevan.superclean.ui.tencent.task;

import android.os.Environment;

import com.teltevan.superclean.model.QQCacheBean;
import com.teltevan.superclean.util.listener.WxScanCallback;

import java.io.File;

/**
 * Walks QQ's storage under {@code <external>/tencent} on a worker thread and reports every file
 * under the type tag QQScanActivity sorts on, one category after the other:
 * <ol>
 * <li>images: {@code MobileQQ/photo} (taken and sent) "image1", {@code QQ_Images} (saved)
 * "image2", {@code MobileQQ/chatpic} (chat images) "image3";</li>
 * <li>short videos and their covers: {@code MobileQQ/shortvideo} "video";</li>
 * <li>emoticons: {@code MobileQQ/.emotionsm} "emoticon";</li>
 * <li>voice messages: the {@code ptt} folder of each account folder in MobileQQ "voice";</li>
 * <li>received files: {@code QQfile_recv} "received".</li>
 * </ol>
 * Every report comes from the worker thread, in order, and none after a cancel; onScanFinished
 * (the totals) is the last one.
 */
public class QQScanTask extends CacheScanTask<QQCacheBean> {

    public QQScanTask(WxScanCallback<QQCacheBean> callback) {
        super(callback);
    }

    @Override
    protected QQCacheBean newBean() {
        return new QQCacheBean();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File tencent = new File(Environment.getExternalStorageDirectory(), "tencent");
        File mobileQQ = new File(tencent, "MobileQQ");

        scan(new File(mobileQQ, "photo"), "image1", 1);
        scan(new File(tencent, "QQ_Images"), "image2", 1);
        scan(new File(mobileQQ, "chatpic"), "image3", 1);
        // Checked after each category, so a cancel skips the remaining categories, their marks and
        // onScanFinished.
        if (isCancelled()) return null;
        callback.markFirstCategoryComplete();

        scan(new File(mobileQQ, "shortvideo"), "video", 2);
        if (isCancelled()) return null;
        callback.markSecondCategoryComplete();

        scan(new File(mobileQQ, ".emotionsm"), "emoticon", 3);
        if (isCancelled()) return null;
        callback.markThirdCategoryComplete();

        // Every entry in MobileQQ is tried as an account folder; one without a ptt folder reports
        // nothing.
        File[] accounts = mobileQQ.listFiles();
        if (accounts != null) {
            for (File account : accounts) {
                // A missing ptt folder lists no files, so it reports nothing.
                scan(new File(account, "ptt"), "voice", 4);
            }
        }
        if (isCancelled()) return null;
        callback.markFourthCategoryComplete();

        scan(new File(tencent, "QQfile_recv"), "received", 5);
        if (isCancelled()) return null;
        callback.markFifthCategoryComplete();
        // Called from doInBackground, so it runs on the worker thread, after the last mark.
        callback.onScanFinished();
        return null;
    }
}
