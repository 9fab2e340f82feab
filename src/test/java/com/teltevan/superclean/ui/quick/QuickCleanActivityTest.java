/*
 * Drives the quick-clean screen under Robolectric against real files in external storage. Each
 * scan test writes files, starts the screen, polls until the result container shows, and checks
 * the total, the button label and the result groups. It then clicks the action button and checks
 * which files were deleted. One test calls the path classifier directly on an activity that was
 * never created. Another holds the main queue's lock so that a stop request arrives while the scan
 * is still running.
 */
package com.teltevan.superclean.ui.quick;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.model.DataItem;
import com.teltevan.superclean.model.DataItemLevel1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.teltevan.superclean.Screens.start;
import static com.teltevan.superclean.Screens.waitFor;
import static com.teltevan.superclean.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickCleanActivityTest {

    /**
     * The empty folder is made directly under this storage root, beside the files that write
     * creates.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void scanFindsJunkAndCleanDeletesItKeepingOrdinaryFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The four junk files are 100, 200, 300 and 400 bytes, which adds up to the 1000B the
        // screen must report. The empty folder adds nothing, and notes.txt, at 50 bytes, must stay
        // out of the total.
        File log = write("Download/debug.log", 100);
        File tmp = write("Download/upload.tmp", 200);
        File apk = write("Download/old.apk", 300);
        File empty = new File(root, "EmptyFolder");
        empty.mkdirs();
        File kept = write("Documents/notes.txt", 50);
        // This file sits in the app's own Android/data cache folder, so the junk-cache group names
        // the application by its label (checked below).
        File cache = write("Android/data/" + app.getPackageName() + "/cache/thumb.dat", 400);

        QuickCleanActivity activity = start(QuickCleanActivity.class, QuickCleanActivity::start);
        waitForResult(activity);

        // The total is split over two views, so their texts are joined before comparing with
        // 1000B.
        assertEquals("1000B", text(activity, R.id.sizeValueText) + text(activity, R.id.progressView));
        assertEquals("清理 1000B", text(activity, R.id.actionButton));
        ExpandableListAdapter groups = ((ExpandableListView) activity.findViewById(R.id.groupList))
                .getExpandableListAdapter();
        assertEquals("垃圾缓存 400 [" + app.getApplicationInfo().loadLabel(app.getPackageManager()) + "]",
                describe(groups, 0));
        assertEquals("无用安装包 300 [old.apk]", describe(groups, 1));
        // The log group totals 300: the log's 100 plus the tmp's 200 plus the empty folder's 0.
        // Its children are category names, not file names, and their order is not checked, hence
        // contains.
        String logs = describe(groups, 2);
        assertTrue(logs, logs.startsWith("碎片日志文件 300 ["));
        assertTrue(logs, logs.contains("日志文件") && logs.contains("临时文件") && logs.contains("空文件夹"));

        // Once results are shown, the action button cleans the selected groups and the activity
        // finishes itself, which waitFor polls for.
        activity.findViewById(R.id.actionButton).performClick();
        waitFor(activity::isFinishing);

        assertFalse(log.exists() || tmp.exists() || apk.exists() || empty.exists() || cache.exists());
        assertTrue(kept.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void junkCategoryFollowsThePath() {
        // The activity is only constructed, never created: the classifier works from the path
        // alone.
        QuickCleanActivity activity = Robolectric.buildActivity(QuickCleanActivity.class).get();
        // Specific folders must win over their fallbacks. For example, a.log under
        // tencent/MobileQQ maps to the QQ log category, not the tencent or plain log one. An
        // unknown extension such as .dat falls to the catch-all category.
        String[][] cases = {
                {"/sdcard/tencent/msflogs/a.txt", "腾讯msf日志"},
                {"/sdcard/tencent/wtlogin/a.txt", "腾讯登录日志"},
                {"/sdcard/GDTDOWNLOAD/a.txt", "广点通广告"},
                {"/sdcard/netease_pushservice/a.txt", "网易广告"},
                {"/sdcard/.com.taobao.dp/a.txt", "淘宝网页广告"},
                {"/sdcard/.DataStorage/a.txt", "阿里网页广告"},
                {"/sdcard/.um/a.txt", "友盟广告"},
                {"/sdcard/.qmt/a.txt", "QMT广告"},
                {"/sdcard/tencent/MicroMsg/xlog/a.xlog", "微信日志文件"},
                {"/sdcard/tencent/MobileQQ/a.log", "QQ日志文件"},
                {"/sdcard/tencent/a.log", "腾讯日志文件"},
                {"/sdcard/sina/a.log", "新浪日志文件"},
                {"/sdcard/youku/a.log", "优酷日志文件"},
                {"/sdcard/huawei/a.log", "华为应用日志文件"},
                {"/sdcard/360/a.log", "360日志文件"},
                {"/sdcard/a.log", "日志文件"},
                {"/sdcard/tencent/MicroMsg/a.tmp", "微信临时文件"},
                {"/sdcard/tencent/MobileQQ/a.tmp", "QQ临时文件"},
                {"/sdcard/tencent/a.temp", "腾讯临时文件"},
                {"/sdcard/sina/a.tmp", "新浪临时文件"},
                {"/sdcard/youku/a.tmp", "优酷临时文件"},
                {"/sdcard/huawei/a.tmp", "华为应用临时文件"},
                {"/sdcard/360/a.tmp", "360临时文件"},
                {"/sdcard/a.temp", "临时文件"},
                {"/sdcard/a.dat", "其他无用文件"},
        };
        for (String[] c : cases) {
            // The path is the failure message, so a mismatch names the case that broke.
            assertEquals(c[0], c[1], activity.getJunkCategory(new File(c[0])));
        }
    }

    @Test
    public void deselectedGroupIsKept() throws Exception {
        File log = write("Download/debug.log", 100);
        File apk = write("Download/old.apk", 300);
        QuickCleanActivity activity = start(QuickCleanActivity.class, QuickCleanActivity::start);
        waitForResult(activity);

        // Clicking the APK group's select area unticks it, so the label drops from 400 to the
        // log's 100 bytes.
        findGroupRow(activity, "无用安装包").findViewById(R.id.selectArea).performClick();
        assertEquals("清理 100B", text(activity, R.id.actionButton));
        activity.findViewById(R.id.actionButton).performClick();
        waitFor(activity::isFinishing);

        assertFalse(log.exists());
        assertTrue(apk.exists());
    }

    @Test
    public void stopDuringTheScanShowsWhatWasFoundAndNothingMore() throws Exception {
        File log = write("Download/debug.log", 100);
        QuickCleanActivity activity;
        // Holding the main queue's lock stops the scan at its first report (the storage folder's
        // path), so the stop lands while the scan is running. The dialog's button reaches its
        // listener through a message, hence the idle inside.
        synchronized (Looper.getMainLooper().getQueue()) {
            activity = start(QuickCleanActivity.class, QuickCleanActivity::start);
            // Pressing the action button mid-scan opens a confirmation dialog instead of stopping
            // at once.
            activity.findViewById(R.id.actionButton).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the lock released, queued messages run; the poll waits for the cancelled-scan
        // status.
        waitFor(() -> "取消扫描".equals(text(activity, R.id.statusText)));
        // One more simulated second lets any late report run, so the checks below show nothing was
        // added after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("取消扫描", text(activity, R.id.statusText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearContainer).getVisibility());
        // The scan stopped before any file was reported: the total is 0B and debug.log is
        // untouched.
        assertEquals("清理 0B", text(activity, R.id.actionButton));
        assertTrue(log.exists());
    }

    /**
     * Both a finished scan and a stopped one make the result container visible.
     */
    private void waitForResult(QuickCleanActivity activity) throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.clearContainer).getVisibility() == View.VISIBLE);
    }

    private static String text(QuickCleanActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** "name size [child names]" of one result group. */
    private static String describe(ExpandableListAdapter groups, int position) {
        DataItem group = (DataItem) groups.getGroup(position);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getChildrenCount(position); i++) {
            names.add(((DataItemLevel1) groups.getChild(position, i)).getName());
        }
        return group.getName() + " " + group.getAllFileSize() + " " + names;
    }

    /**
     * Only rows currently laid out as children are searched; rows without a nameText view are
     * skipped. Fails the test when no row matches.
     */
    private static View findGroupRow(QuickCleanActivity activity, String name) {
        ViewGroup list = activity.findViewById(R.id.groupList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.nameText);
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
