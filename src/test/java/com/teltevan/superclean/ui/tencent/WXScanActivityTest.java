/*
 * Tests the WX scan screen and its clear screen, and holds the helpers that QQScanActivityTest
 * reuses. Files are written under a user folder in tencent/MicroMsg with back-dated modification
 * times, and each test waits for the scan's five category rows. Opening a row starts the clear
 * screen for a result. There, groups and files are ticked by clicking row select areas, and a
 * clean is confirmed and awaited by its toast. Back plus handBack then pass the result to the scan
 * screen. Some checks read the scan's static group headers directly.
 */
package com.teltevan.superclean.ui.tencent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.Screens;
import com.teltevan.superclean.common.IntentExtras;
import com.teltevan.superclean.model.ScanBean;
import com.teltevan.superclean.ui.quick.adapter.ScanResultAdapter;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.Consumer;

import static com.teltevan.superclean.Screens.confirm;
import static com.teltevan.superclean.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXScanActivityTest {

    /**
     * One day in milliseconds, as a long so that daysOld * DAY cannot overflow: 400 days is
     * 34,560,000,000 ms, beyond the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The sns, video, image2 and voice2 files go below this folder, while WeiXin and Download sit
     * directly under MicroMsg.
     */
    private static final String USER = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    @Before
    public void resetRemembered() {
        // This static selection outlives a test, so it is cleared before each one.
        WXClearActivity.selectedSizes = null;
    }

    @Test
    public void scanShowsCategorySizesAndCleaningAGroupLowersThem() throws Exception {
        write(USER + "sns/s1.jpg", 500, 1);
        write(USER + "sns/s2.mp4", 600, 1);
        write("tencent/MicroMsg/WeiXin/p.jpg", 700, 1);
        write(USER + "video/v.mp4", 5000, 2);
        write(USER + "video/v.jpg", 100, 2);
        File week = write(USER + "image2/w1.jpg", 1000, 1);
        File month1 = write(USER + "image2/m1.jpg", 2000, 10);
        File month2 = write(USER + "image2/ab/m2.jpg", 3000, 20);
        File old = write(USER + "image2/o1.jpg", 4000, 400);
        write(USER + "voice2/a.amr", 300, 1);
        write("tencent/MicroMsg/Download/d.pdf", 800, 1);

        WXScanActivity scan = scan();
        // Rows in order: sns 500 + 600 plus WeiXin 700 = 1800; video 5000 + 100 = 5100; chat
        // images 1000 + 2000 + 3000 + 4000 = 10000, including the file in the nested ab folder;
        // voice 300; downloads 800. That is 18000 in all.
        long[] sizes = {1800, 5100, 10000, 300, 800};
        for (int i = 0; i < 5; i++) {
            assertEquals(FileSizeFormatter.formatSize(sizes[i]), rowSize(scan, i));
        }
        assertEquals(FileSizeFormatter.formatSize(18000), total(scan));

        ShadowActivity.IntentForResult request = openCategory(scan, 2);
        WXClearActivity clear = Robolectric.buildActivity(WXClearActivity.class, request.intent).setup().get();
        assertEquals("聊天图片", ((TextView) clear.findViewById(R.id.tvTitle)).getText().toString());
        // The one-month group holds m1 (10 days old) and m2 (20 days old): 2000 + 3000 = 5000
        // bytes.
        row(clear, "一个月内").findViewById(R.id.selectArea).performClick();
        assertEquals("清理 " + FileSizeFormatter.formatSize(5000), button(clear));
        clean(clear, "清理成功");

        assertFalse(month1.exists());
        assertFalse(month2.exists());
        assertTrue(week.exists() && old.exists());
        // With the cleaned group gone, nothing is selected and the button says so.
        assertEquals("未选择清理项", button(clear));
        clear.findViewById(R.id.ivBack).performClick();
        handBack(scan, request, clear);
        // Row 2 keeps the week and older files, 1000 + 4000 = 5000, and the total drops from 18000
        // to 13000.
        assertEquals(FileSizeFormatter.formatSize(5000), rowSize(scan, 2));
        assertEquals(FileSizeFormatter.formatSize(13000), total(scan));
    }

    @Test
    public void filesGoToTheWeekMonthHalfYearAndOlderGroupsByAge() throws Exception {
        // The ages straddle the boundaries: 1 day goes to the week group; 8 and 29 days to the
        // month (20 + 30 = 50); 31 and 179 days to the half year (40 + 50 = 90); 181 days to the
        // older group (60). The 100-day video checks that the short-video groups use the same
        // split.
        write(USER + "voice2/a.amr", 10, 1);
        write(USER + "voice2/b.amr", 20, 8);
        write(USER + "voice2/c.amr", 30, 29);
        write(USER + "voice2/d.amr", 40, 31);
        write(USER + "voice2/e.amr", 50, 179);
        write(USER + "voice2/f.amr", 60, 181);
        write(USER + "video/g.mp4", 70, 100);
        scan();
        assertEquals(10, WXScanActivity.voiceWeek.getAllFileSize());
        assertEquals(50, WXScanActivity.voiceMonth.getAllFileSize());
        assertEquals(90, WXScanActivity.voiceHalfYear.getAllFileSize());
        assertEquals(60, WXScanActivity.voiceOld.getAllFileSize());
        assertEquals(70, WXScanActivity.shortVideoHalfYear.getAllFileSize());
        assertEquals(0, WXScanActivity.shortVideoWeek.getAllFileSize());
    }

    @Test
    public void aFileDeselectedInASelectedGroupIsKept() throws Exception {
        File kept = write(USER + "voice2/keep.amr", 100, 400);
        File gone = write(USER + "voice2/gone.amr", 200, 400);
        WXScanActivity scan = scan();
        ShadowActivity.IntentForResult request = openCategory(scan, 3);
        WXClearActivity clear = Robolectric.buildActivity(WXClearActivity.class, request.intent).setup().get();
        View group = row(clear, "很久以前");
        // Ticking the group selects it. Unticking one of its files then clears the group's own
        // flag while the other file stays selected.
        group.findViewById(R.id.selectArea).performClick();
        assertTrue(WXScanActivity.voiceOld.isSelected());
        idle();
        row(clear, "keep.amr").findViewById(R.id.selectArea).performClick();
        assertFalse(WXScanActivity.voiceOld.isSelected());
        assertEquals("清理 " + FileSizeFormatter.formatSize(200), button(clear));
        clean(clear, "清理成功");

        assertTrue(kept.exists());
        assertFalse(gone.exists());
        // A clean of part of the category leaves the clear screen open; back closes it.
        assertFalse(clear.isFinishing());
        clear.findViewById(R.id.ivBack).performClick();
        handBack(scan, request, clear);
        // Only keep.amr, at 100 bytes, remains in the voice row.
        assertEquals(FileSizeFormatter.formatSize(100), rowSize(scan, 3));
    }

    @Test
    public void cancellingTheCleanStopsItAndKeepsTheRestListed() throws Exception {
        // Many files, so the clean is still running when the cancel is handled.
        for (int i = 0; i < 1000; i++) {
            write(USER + "image2/f" + i + ".jpg", 100, 400);
        }
        WXScanActivity scan = scan();
        ShadowActivity.IntentForResult request = openCategory(scan, 2);
        WXClearActivity clear = Robolectric.buildActivity(WXClearActivity.class, request.intent).setup().get();
        row(clear, "很久以前").findViewById(R.id.selectArea).performClick();
        idle();
        clear.findViewById(R.id.btnClean).performClick();
        idle();
        confirm();
        // Only the confirm click is run: the loading dialog shows and the clean starts; it is
        // cancelled at once, as the back key on the loading dialog does.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Cancelling the progress dialog is what stops the clean; the toast confirms it.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "取消清理".equals(ShadowToast.getTextOfLatestToast()));

        // These are the files still on disk after the stop. Some must remain, or the cancel came
        // too late to test anything.
        int left = new File(Environment.getExternalStorageDirectory(), USER + "image2").list().length;
        assertTrue(left > 0);
        // The group lists exactly the surviving files, each still selected. Its size, the button
        // and the scan row all follow from that count at 100 bytes each.
        assertEquals(left, WXScanActivity.chatImageOld.getSubItems().size());
        for (ScanBean bean : WXScanActivity.chatImageOld.getSubItems()) {
            assertTrue(bean.getFile().exists() && bean.isSelected());
        }
        assertEquals(left * 100L, WXScanActivity.chatImageOld.getAllFileSize());
        assertEquals("清理 " + FileSizeFormatter.formatSize(left * 100L), button(clear));
        assertTrue(clear.findViewById(R.id.btnClean).isClickable());
        assertFalse(clear.isFinishing());
        clear.findViewById(R.id.ivBack).performClick();
        handBack(scan, request, clear);
        assertEquals(FileSizeFormatter.formatSize(left * 100L), rowSize(scan, 2));
    }

    @Test
    public void aCategoryReopenedAfterItsCleanHasNothingSelected() throws Exception {
        File ticked = write(USER + "voice2/a.amr", 1100, 400);
        write(USER + "voice2/b.amr", 1200, 400);
        // Both voice files are 400 days old and share one group; only the ticked a.amr is removed.
        Activity clear = reopenAfterClean(scan(), 3, WXClearActivity.class, "a.amr");
        assertFalse(ticked.exists());
        assertEquals("未选择清理项", button(clear));
        assertFalse(clear.findViewById(R.id.btnClean).isEnabled());
    }

    @Test
    public void aScreenDestroyedWhileScanningLeavesTheNextScanItsOwnFiles() throws Exception {
        // Only these 300 files exist, so any other count means the destroyed screen's scan changed
        // the static header.
        for (int i = 0; i < 300; i++) {
            write(USER + "voice2/f" + i + ".amr", 10, 1);
        }
        Screens.restartWhileScanning(WXScanActivity.class, WXScanActivityTest::scan);
        assertEquals(300, WXScanActivity.voiceWeek.getSubItems().size());
    }

    /**
     * Opens the category, ticks the file and leaves; opens it again, cleans and leaves; returns
     * the category opened a third time.
     */
    static Activity reopenAfterClean(Activity scan, int category, Class<? extends Activity> screen, String file) throws Exception {
        // The second visit cleans without ticking anything, so it relies on the first visit's tick
        // surviving the round trip through handBack. The third visit must then show nothing
        // selected.
        for (int visit = 0; visit < 2; visit++) {
            ShadowActivity.IntentForResult request = openCategory(scan, category);
            Activity clear = Robolectric.buildActivity(screen, request.intent).setup().get();
            if (visit == 0) {
                row(clear, file).findViewById(R.id.selectArea).performClick();
            } else {
                clean(clear, "清理成功");
            }
            clear.findViewById(R.id.ivBack).performClick();
            handBack(scan, request, clear);
        }
        return Robolectric.buildActivity(screen, openCategory(scan, category).intent).setup().get();
    }

    static File write(String path, int size, int daysOld) throws Exception {
        // The modification time is set daysOld days back; the scans sort files into age groups by
        // it.
        File file = Screens.write(path, size);
        file.setLastModified(System.currentTimeMillis() - daysOld * DAY);
        return file;
    }

    private static WXScanActivity scan() throws Exception {
        // Also checks that the status reports a finished scan, so callers read final results.
        WXScanActivity scan = launch(WXScanActivity.class, WXScanActivity::start);
        assertEquals("扫描完成，请选择性清理！", ((TextView) scan.findViewById(R.id.tvStatus)).getText().toString());
        return scan;
    }

    /**
     * Starts the scan screen as the home screen does and waits for its five category rows.
     */
    static <T extends Activity> T launch(Class<T> screen, Consumer<Activity> start) throws Exception {
        T scan = Screens.start(screen, start);
        RecyclerView list = scan.findViewById(R.id.recyclerView);
        // Five laid-out rows from a ScanResultAdapter mark the results as shown. Any other
        // adapter, or fewer rows, keeps the wait going.
        waitFor(() -> list.getAdapter() instanceof ScanResultAdapter && list.getChildCount() == 5);
        return scan;
    }

    static ShadowActivity.IntentForResult openCategory(Activity scan, int row) {
        RecyclerView list = scan.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layoutRoot).performClick();
        // The click must start the clear screen for a result with REQUEST_CLEAN.
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(IntentExtras.REQUEST_CLEAN, request.requestCode);
        return request;
    }

    static void clean(Activity clear, String toast) throws Exception {
        // Clicks clean, accepts the confirmation, then waits for the toast that ends the clean.
        clear.findViewById(R.id.btnClean).performClick();
        confirm();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void handBack(Activity scan, ShadowActivity.IntentForResult request, Activity clear) {
        // The clear screen must already have finished, through back or a full clean, before its
        // result is passed on.
        assertTrue(clear.isFinishing());
        // Robolectric only records started activities, so the finished screen's code and data are
        // handed to the scan screen by hand. The queue then runs so the scan screen redraws.
        shadowOf(scan).receiveResult(request.intent, shadowOf(clear).getResultCode(), shadowOf(clear).getResultIntent());
        idle();
    }

    static String rowSize(Activity scan, int row) {
        // Idles first so any pending redraw has landed before the text is read.
        idle();
        RecyclerView list = scan.findViewById(R.id.recyclerView);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.size)).getText().toString();
    }

    private static String total(WXScanActivity scan) {
        return ((TextView) scan.findViewById(R.id.tvSize)).getText().toString()
                + ((TextView) scan.findViewById(R.id.tvUnit)).getText().toString();
    }

    static String button(Activity clear) {
        return ((TextView) clear.findViewById(R.id.btnClean)).getText().toString();
    }

    /**
     * The row of the clear screen's list whose name (group name or file name) is the given text.
     */
    static View row(Activity clear, String name) {
        // Idles first so that rows added by a click, such as a group's file rows, are laid out.
        // Only laid-out rows are searched.
        idle();
        ExpandableListView list = clear.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.nameText);
            if (text != null && name.equals(text.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void idle() {
        // Advances the paused main looper by 50 ms of simulated time, running tasks posted with
        // short delays as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
