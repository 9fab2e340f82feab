/*
 * Tests the QQ scan screen and its per-category clear screen, using files written under tencent/
 * with chosen ages. A scan fills five category rows and a set of static headers, one per group,
 * which the tests read directly. Opening a row starts the clear screen for a result, and the
 * result handed back updates the row and the total. Most helpers come from WXScanActivityTest,
 * which drives the WX screens the same way.
 */
package com.teltevan.superclean.ui.tencent;

import android.app.Activity;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.Screens;
import com.teltevan.superclean.model.HeaderInfo;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.button;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.clean;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.handBack;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.launch;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.openCategory;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.reopenAfterClean;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.row;
import static com.teltevan.superclean.ui.tencent.WXScanActivityTest.rowSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QQScanActivityTest {

    @Before
    public void resetRemembered() {
        QQClearActivity.selectedSizes = null;
    }

    @Test
    public void scanShowsCategorySizesAndCleaningAGroupLowersThem() throws Exception {
        File sent = write("MobileQQ/photo/p.jpg", 100, 1);
        File saved = write("QQ_Images/s.png", 200, 1);
        File chat1 = write("MobileQQ/chatpic/chatimg/a/c1.jpg", 300, 1);
        File chat2 = write("MobileQQ/chatpic/chatimg/a/c2.jpg", 400, 10);
        write("MobileQQ/shortvideo/x/v.mp4", 1000, 2);
        write("MobileQQ/shortvideo/x/v.jpg", 50, 2);
        write("MobileQQ/.emotionsm/e.gif", 70, 1);
        write("MobileQQ/12345/ptt/t.amr", 80, 1);
        write("QQfile_recv/r.doc", 90, 1);

        QQScanActivity scan = scan();
        // Rows in order: images 100 + 200 + 300 + 400 = 1000, videos 1000 + 50 = 1050, then 70, 80
        // and 90. All five sum to 2290.
        long[] sizes = {1000, 1050, 70, 80, 90};
        for (int i = 0; i < 5; i++) {
            assertEquals(FileSizeFormatter.formatSize(sizes[i]), rowSize(scan, i));
        }
        assertEquals(FileSizeFormatter.formatSize(2290), total(scan));

        ShadowActivity.IntentForResult request = openCategory(scan, 0);
        QQClearActivity clear = Robolectric.buildActivity(QQClearActivity.class, request.intent).setup().get();
        assertEquals("图片缓存", ((TextView) clear.findViewById(R.id.tvTitle)).getText().toString());
        // Ticking the 保存的图片 group selects only s.png, which is 200 bytes.
        row(clear, "保存的图片").findViewById(R.id.selectArea).performClick();
        assertEquals("清理 " + FileSizeFormatter.formatSize(200), button(clear));
        clean(clear, "清理成功");

        assertFalse(saved.exists());
        assertTrue(sent.exists() && chat1.exists() && chat2.exists());
        // The clean empties the group's static header as well as deleting its file.
        assertEquals(0, QQScanActivity.savedImageHeader.getSubItems().size());
        clear.findViewById(R.id.ivBack).performClick();
        // Back finishes the clear screen and its result goes to the scan screen. Row 0 drops by
        // 200 to 800, and the total drops to 2090.
        handBack(scan, request, clear);
        assertEquals(FileSizeFormatter.formatSize(800), rowSize(scan, 0));
        assertEquals(FileSizeFormatter.formatSize(2090), total(scan));
    }

    @Test
    public void imagesGoByFolderAndChatImagesByAge() throws Exception {
        // Each size is a distinct power of two, so a group's total names the single file it
        // received. Chat-image ages of 1, 10, 60 and 200 days pick the week, month, half-year and
        // older groups.
        write("MobileQQ/photo/p.jpg", 1, 400);
        write("QQ_Images/s.png", 2, 400);
        write("MobileQQ/chatpic/chatimg/a/w.jpg", 4, 1);
        write("MobileQQ/chatpic/chatimg/b/m.jpg", 8, 10);
        write("MobileQQ/chatpic/chatimg/b/h.jpg", 16, 60);
        write("MobileQQ/chatpic/chatimg/c/o.jpg", 32, 200);
        write("MobileQQ/12345/ptt/t1.amr", 64, 1);
        write("MobileQQ/12345/ptt/t2.amr", 128, 200);
        scan();
        assertGroup(QQScanActivity.photoSentHeader, 1);
        assertGroup(QQScanActivity.savedImageHeader, 2);
        assertGroup(QQScanActivity.imageWithinWeekHeader, 4);
        assertGroup(QQScanActivity.imageWithinMonthHeader, 8);
        assertGroup(QQScanActivity.imageWithinHalfYearHeader, 16);
        assertGroup(QQScanActivity.imageOlderHeader, 32);
        assertGroup(QQScanActivity.voiceWithinWeekHeader, 64);
        assertGroup(QQScanActivity.voiceOlderHeader, 128);
    }

    @Test
    public void mp4FilesGoByAgeAndOtherVideoFilesAreThumbnails() throws Exception {
        // Only .mp4 files, in any letter case as mid.MP4 shows, are sorted by age (3, 20, 100 and
        // 400 days). The .jpg and .png files beside them go to the thumbnail group: 2 + 32 = 34
        // bytes in two items.
        write("MobileQQ/shortvideo/a/new.mp4", 1, 3);
        write("MobileQQ/shortvideo/a/new.jpg", 2, 3);
        write("MobileQQ/shortvideo/b/mid.MP4", 4, 20);
        write("MobileQQ/shortvideo/b/half.mp4", 8, 100);
        write("MobileQQ/shortvideo/c/old.mp4", 16, 400);
        write("MobileQQ/shortvideo/c/old.png", 32, 400);
        scan();
        assertGroup(QQScanActivity.videoWithinWeekHeader, 1);
        assertGroup(QQScanActivity.videoWithinMonthHeader, 4);
        assertGroup(QQScanActivity.videoWithinHalfYearHeader, 8);
        assertGroup(QQScanActivity.videoOlderHeader, 16);
        assertEquals(34, QQScanActivity.videoThumbHeader.getAllFileSize());
        assertEquals(2, QQScanActivity.videoThumbHeader.getSubItems().size());
    }

    @Test
    public void aCategoryReopenedAfterItsCleanHasNothingSelected() throws Exception {
        File ticked = write("MobileQQ/12345/ptt/a.amr", 900, 400);
        write("MobileQQ/12345/ptt/b.amr", 400, 400);
        // Category 3 is voice. a.amr is ticked on the first visit and deleted on the second, while
        // b.amr, never ticked, stays.
        Activity clear = reopenAfterClean(scan(), 3, QQClearActivity.class, "a.amr");
        assertFalse(ticked.exists());
        assertEquals("未选择清理项", button(clear));
        assertFalse(clear.findViewById(R.id.btnClean).isEnabled());
    }

    @Test
    public void aScreenDestroyedWhileScanningLeavesTheNextScanItsOwnFiles() throws Exception {
        for (int i = 0; i < 300; i++) {
            write("MobileQQ/12345/ptt/f" + i + ".amr", 10, 1);
        }
        // Exactly 300 items means the destroyed screen's scan left nothing extra in the static
        // header that the next scan fills.
        Screens.restartWhileScanning(QQScanActivity.class, QQScanActivityTest::scan);
        assertEquals(300, QQScanActivity.voiceWithinWeekHeader.getSubItems().size());
    }

    /**
     * Each group must hold exactly one file of the given size.
     */
    private static void assertGroup(HeaderInfo header, long size) {
        assertEquals(size, header.getAllFileSize());
        assertEquals(1, header.getSubItems().size());
    }

    /**
     * Prefixes tencent/, the folder the QQ paths live under, and sets the file's age.
     */
    private static File write(String path, int size, int daysOld) throws Exception {
        return WXScanActivityTest.write("tencent/" + path, size, daysOld);
    }

    private static QQScanActivity scan() throws Exception {
        return launch(QQScanActivity.class, QQScanActivity::start);
    }

    /**
     * Joins the number view and the unit view of the total.
     */
    private static String total(QQScanActivity scan) {
        return ((TextView) scan.findViewById(R.id.totalSizeText)).getText().toString()
                + ((TextView) scan.findViewById(R.id.totalSizeUnit)).getText().toString();
    }
}
