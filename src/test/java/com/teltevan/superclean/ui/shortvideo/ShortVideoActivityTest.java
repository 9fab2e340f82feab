/*
 * Tests the short-video cleaner with files under DOUYIN_CACHE and KUAISHOU_DIR in external
 * storage. The main screen scans and shows one card per app with counts and sizes, and it cleans
 * after a confirmed click. A card opens a detail screen whose selection comes back as a result and
 * changes the main screen's total. Sizes are formatted in units of 1024, so 3000 bytes show as
 * 2.93KB.
 */
package com.teltevan.superclean.ui.shortvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.IntentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    /**
     * These are relative storage paths the scan looks under; each test writes its files below
     * them.
     */
    private static final String DOUYIN_CACHE = "Android/data/com.ss.android.ugc.aweme/cache";
    private static final String KUAISHOU_DIR = "gifshow";

    @Test
    public void scanShowsOneCardPerAppAndCleanDeletesTheFiles() throws Exception {
        File douyin = write(DOUYIN_CACHE + "/video/v1", 3000);
        File kuaishou = write(KUAISHOU_DIR + "/.files/k1.mp4", 5000);

        ShortVideoActivity activity = startScan();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // There are two cards: first the DOUYIN_CACHE app, then the KUAISHOU_DIR one, each with
        // its single file ticked.
        assertEquals(2, list.getChildCount());
        assertCard(list.getChildAt(0), "抖音短视频", "1个视频 共2.93KB", "已选2.93KB");
        assertCard(list.getChildAt(1), "快手", "1个视频 共4.88KB", "已选4.88KB");
        Button clean = activity.findViewById(R.id.cleanButton);
        // The button sums the selected sizes: 3000 + 5000 = 8000 bytes, and 8000 / 1024 = 7.8125,
        // shown as 7.81KB.
        assertEquals("清理 7.81KB", clean.getText().toString());

        confirmClean(clean);
        waitFor(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertFalse(douyin.exists());
        assertFalse(kuaishou.exists());
        assertEquals(View.GONE, clean.getVisibility());
    }

    @Test
    public void fileDeselectedInTheDetailScreenIsKeptAndItsSizeLeavesTheTotal() throws Exception {
        File kept = write(DOUYIN_CACHE + "/a.mp4", 1000);
        File other = write(DOUYIN_CACHE + "/b.mp4", 2000);
        File kuaishou = write(KUAISHOU_DIR + "/c.mp4", 4000);
        Application app = RuntimeEnvironment.getApplication();

        ShortVideoActivity activity = startScan();
        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        // Clicking the first card starts the detail screen. Its intent is read back from the
        // application and used to build that screen by hand.
        cards.getChildAt(0).findViewById(R.id.layoutContent).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ShortVideoLayerActivity> layer = Robolectric.buildActivity(ShortVideoLayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Button layerClean = layer.get().findViewById(R.id.cleanButton);
        // The detail screen counts the selection of both apps: 1000 + 2000 + 4000 = 7000 bytes, or
        // 6.84KB.
        assertEquals("清理 6.84KB", layerClean.getText().toString());

        // The douyin group starts collapsed: open it, then untick a.mp4.
        ExpandableListView groups = layer.get().findViewById(R.id.listView);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        findRow(groups, "a.mp4").findViewById(R.id.selectArea).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unticking the 1000-byte a.mp4 leaves 6000 bytes, or 5.86KB.
        assertEquals("清理 5.86KB", layerClean.getText().toString());

        layer.get().findViewById(R.id.backButton).performClick();
        // Back returns RESULT_OK with the selected size in bytes as an extra. That result is then
        // handed to the main screen so it recomputes its label.
        assertEquals(Activity.RESULT_OK, shadowOf(layer.get()).getResultCode());
        Intent result = shadowOf(layer.get()).getResultIntent();
        assertEquals(6000L, result.getLongExtra(IntentExtras.EXTRA_SELECTED_SIZE, -1));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        Button clean = activity.findViewById(R.id.cleanButton);
        assertEquals("清理 5.86KB", clean.getText().toString());

        // Cleaning empties the kuaishou card; the list is redrawn with it and the kept file.
        confirmClean(clean);
        // The clean is done once the KUAISHOU_DIR file is gone and the latest dialog, shown during
        // the clean, has closed.
        waitFor(() -> !kuaishou.exists() && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.exists());
        assertFalse(other.exists());
        // The unticked a.mp4, at 1000 bytes, is below 1024 and so shows in bytes. Neither card has
        // anything selected, so the selected-size text is empty and the button shows its
        // nothing-selected label.
        assertCard(cards.getChildAt(0), "抖音短视频", "1个视频 共1000B", "");
        assertCard(cards.getChildAt(1), "快手", "0个视频 共0B", "");
        assertEquals("未选择清理项", clean.getText().toString());
    }

    @Test
    public void aScreenDestroyedWhileScanningLeavesTheNextScanOneCardPerApp() throws Exception {
        for (int i = 0; i < 300; i++) {
            write(DOUYIN_CACHE + "/v" + i, 10);
        }
        // Only DOUYIN_CACHE files exist here. If a second scan added its cards to those left in
        // the static headerList by the destroyed screen's scan, the list would hold more than one
        // entry.
        restartWhileScanning(ShortVideoActivity.class, ShortVideoActivityTest::startScan);
        assertEquals(1, ShortVideoActivity.headerList.size());
    }

    private static ShortVideoActivity startScan() throws Exception {
        // The clean button becoming visible is taken as the end of the scan.
        ShortVideoActivity activity = start(ShortVideoActivity.class, ShortVideoActivity::start);
        waitFor(() -> activity.findViewById(R.id.cleanButton).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Clicks clean, lets the confirmation show, accepts it with Screens.confirm, then runs the
     * work that accepting posts.
     */
    private static void confirmClean(Button clean) throws Exception {
        clean.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCard(View card, String name, String info, String selected) {
        assertEquals(name, ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        assertEquals(info, ((TextView) card.findViewById(R.id.tvInfo)).getText().toString());
        assertEquals(selected, ((TextView) card.findViewById(R.id.tvSelectedSize)).getText().toString());
    }

    /**
     * Searches only laid-out rows by their nameText and fails when none matches.
     */
    private static View findRow(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameText);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
