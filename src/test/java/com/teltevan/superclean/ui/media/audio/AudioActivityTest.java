/*
 * Tests the audio screen over files written to external storage and served through
 * FakeMediaProvider, which is registered before each test. The screen lists files with their
 * sizes, deletes only the selected one, and keeps a read-only file out of both selection and
 * select-all. The after step clears the immutable flag a test may set, so the file can be deleted
 * later.
 */
package com.teltevan.superclean.ui.media.audio;

import android.app.Activity;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    /**
     * Only the read-only test sets this, so the after step touches no file otherwise.
     */
    private File readOnly;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void listsTheAudioFilesAndDeletesTheSelectedOne() throws Exception {
        File a = write("Music/a.mp3", 3000);
        File b = write("Music/b.mp3", 5000);
        Activity activity = open(AudioActivity.class, AudioActivity::launch);
        Map<String, View> rows = rows(activity, R.id.fileName);
        assertEquals(2, rows.size());
        assertTrue(text(rows.get("a.mp3"), R.id.fileInfo).contains("大小：" + FileSizeFormatter.formatSize(3000)));
        assertTrue(text(rows.get("b.mp3"), R.id.fileInfo).contains("大小：" + FileSizeFormatter.formatSize(5000)));

        rows.get("a.mp3").findViewById(R.id.selectLayout).performClick();
        deleteSelected(activity);
        // The delete finishes asynchronously, so the test waits until the file is gone and the
        // list shows one row.
        waitFor(() -> !a.exists() && rows(activity, R.id.fileName).size() == 1);
        assertTrue(b.exists());
        assertTrue(rows(activity, R.id.fileName).containsKey("b.mp3"));
    }

    @Test
    public void aReadOnlyFileCannotBeSelectedAndSelectAllSkipsIt() throws Exception {
        write("Music/a.mp3", 3000);
        readOnly = write("Music/b.mp3", 5000);
        // setWritable(false, false) clears the write bit for every user.
        readOnly.setWritable(false, false);
        if (readOnly.canWrite()) {
            // root ignores the permission bits; an immutable file is not writable for root either
            new ProcessBuilder("chattr", "+i", readOnly.getPath()).start().waitFor();
        }
        // Fails early rather than testing selection on a file the app can still write.
        assertFalse("no read-only file could be made", readOnly.canWrite());

        Activity activity = open(AudioActivity.class, AudioActivity::launch);
        View row = rows(activity, R.id.fileName).get("b.mp3");
        assertTrue(text(row, R.id.fileInfo).endsWith("只读"));
        assertEquals(View.GONE, row.findViewById(R.id.selectLayout).getVisibility());

        activity.findViewById(R.id.checkAllLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Select-all counts only a.mp3's 3000 bytes, so the button total shows that b.mp3 was
        // skipped.
        assertEquals("清理 " + FileSizeFormatter.formatSize(3000), text(activity.getWindow().getDecorView(), R.id.cleanButton));
        assertFalse(rows(activity, R.id.fileName).get("b.mp3").findViewById(R.id.selectIcon).isSelected());
    }

    @After
    public void makeWritable() throws Exception {
        if (readOnly != null) {
            // Clearing a flag that was never set changes nothing, so this runs for any read-only
            // file made.
            new ProcessBuilder("chattr", "-i", readOnly.getPath()).start().waitFor();
        }
    }
}
