/*
 * A Robolectric test for the video screen. It writes two videos of 3000 and 5000 bytes under
 * Movies, opens the screen and checks that each row's info text ends with that file's formatted
 * size. It then checks one row and deletes it. The rows helper returns views keyed by their name
 * text, so the lookups go by file name rather than by position.
 */
package com.teltevan.superclean.ui.media.video;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void listsTheVideosAndDeletesTheSelectedOne() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File a = write("Movies/a.mp4", 3000);
        File b = write("Movies/b.mp4", 5000);
        Activity activity = open(VideoActivity.class, VideoActivity::start);
        Map<String, View> rows = rows(activity, R.id.nameText);
        assertEquals(2, rows.size());
        assertTrue(text(rows.get("a.mp4"), R.id.infoText).endsWith("大小：" + FileSizeFormatter.formatSize(3000)));
        assertTrue(text(rows.get("b.mp4"), R.id.infoText).endsWith("大小：" + FileSizeFormatter.formatSize(5000)));

        rows.get("a.mp4").findViewById(R.id.checkArea).performClick();
        deleteSelected(activity);
        // The wait polls until the file is gone and the list has shrunk to one row, because both
        // happen only after a delay.
        waitFor(() -> !a.exists() && rows(activity, R.id.nameText).size() == 1);
        assertTrue(b.exists());
        assertTrue(rows(activity, R.id.nameText).containsKey("b.mp4"));
    }
}
