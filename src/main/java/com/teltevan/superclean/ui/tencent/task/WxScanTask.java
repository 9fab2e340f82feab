package com.teltevan.superclean.ui.tencent.task;

import android.os.Environment;

import com.teltevan.superclean.model.WxCacheBean;
import com.teltevan.superclean.util.listener.WxScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks WeChat's storage, {@code <external>/tencent/MicroMsg}, on a worker thread and reports
 * every file under the type tag WXScanActivity sorts on, one category after the other:
 * <ol>
 * <li>moments: {@code <account>/sns} "sns", {@code MicroMsg/WeiXin} (what the user took and
 * posted) "sns_1" for .mp4 and "sns_2" for the rest, {@code <account>/image} "image";</li>
 * <li>short videos and their covers: {@code <account>/video} "video";</li>
 * <li>chat images: {@code <account>/image2} "image2";</li>
 * <li>voice messages: {@code <account>/voice2} "voice2";</li>
 * <li>downloads: {@code MicroMsg/Download} "download".</li>
 * </ol>
 * Account folders are the 32-hex-digit folders in MicroMsg; each is announced with
 * setSelectedUser before its files. Every report comes from the worker thread, in order, and
 * none after a cancel; onScanFinished is the last one.
 */
public class WxScanTask extends CacheScanTask<WxCacheBean> {

    public WxScanTask(WxScanCallback<WxCacheBean> callback) {
        super(callback);
    }

    @Override
    protected WxCacheBean newBean() {
        return new WxCacheBean();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File root = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        List<File> accounts = new ArrayList<>();
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                // The whole name must be exactly 32 hex digits, in either case; shorter, longer or
                // non-hex names are not accounts.
                if (child.isDirectory() && child.getName().matches("[0-9a-fA-F]{32}")) {
                    accounts.add(child);
                }
            }
        }

        // sns and then image, one account after another, all in category 1.
        for (File account : accounts) {
            scanAccount(account, "sns", 1);
            scanAccount(account, "image", 1);
        }
        // These files are reported one by one, so each gets its tag from its own extension:
        // "VID.MP4" gives "sns_1", "a.jpg" gives "sns_2".
        for (File file : listFiles(new File(root, "WeiXin"))) {
            report(file, "mp4".equals(extension(file)) ? "sns_1" : "sns_2", 1);
        }
        if (isCancelled()) return null;
        callback.markFirstCategoryComplete();

        for (File account : accounts) {
            // Each category walks every account again, so each account is announced once per
            // folder.
            scanAccount(account, "video", 2);
        }
        if (isCancelled()) return null;
        callback.markSecondCategoryComplete();

        for (File account : accounts) {
            scanAccount(account, "image2", 3);
        }
        if (isCancelled()) return null;
        callback.markThirdCategoryComplete();

        for (File account : accounts) {
            scanAccount(account, "voice2", 4);
        }
        if (isCancelled()) return null;
        callback.markFourthCategoryComplete();

        // Download is directly under MicroMsg, not in an account, so no account is announced for
        // it.
        scan(new File(root, "Download"), "download", 5);
        if (isCancelled()) return null;
        callback.markFifthCategoryComplete();
        callback.onScanFinished();
        return null;
    }

    /**
     * Reports the files of one folder of an account; the folder's name is the type tag.
     */
    private void scanAccount(File account, String folder, int category) {
        // A cancelled scan also skips announcing the account.
        if (isCancelled()) {
            return;
        }
        callback.setSelectedUser(account.getName());
        // The folder's name is passed as the type tag, so "voice2" is both the folder and the tag.
        scan(new File(account, folder), folder, category);
    }
}
