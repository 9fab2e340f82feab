package com.teltevan.superclean.ui.media.audio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    private File readOnly;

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
        waitFor(() -> !a.exists() && rows(activity, R.id.fileName).size() == 1);
        assertTrue(b.exists());
        assertTrue(rows(activity, R.id.fileName).containsKey("b.mp3"));
    }

    @Test
    public void aReadOnlyFileCannotBeSelectedAndSelectAllSkipsIt() throws Exception {
        write("Music/a.mp3", 3000);
        readOnly = write("Music/b.mp3", 5000);
        readOnly.setWritable(false, false);
        if (readOnly.canWrite()) {
            // root ignores the permission bits; an immutable file is not writable for root either
            new ProcessBuilder("chattr", "+i", readOnly.getPath()).start().waitFor();
        }
        assertFalse("no read-only file could be made", readOnly.canWrite());

        Activity activity = open(AudioActivity.class, AudioActivity::launch);
        View row = rows(activity, R.id.fileName).get("b.mp3");
        assertTrue(text(row, R.id.fileInfo).endsWith("只读"));
        assertEquals(View.GONE, row.findViewById(R.id.selectLayout).getVisibility());

        activity.findViewById(R.id.checkAllLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清理 " + FileSizeFormatter.formatSize(3000), text(activity.getWindow().getDecorView(), R.id.cleanButton));
        assertFalse(rows(activity, R.id.fileName).get("b.mp3").findViewById(R.id.selectIcon).isSelected());
    }

    @After
    public void makeWritable() throws Exception {
        if (readOnly != null) {
            new ProcessBuilder("chattr", "-i", readOnly.getPath()).start().waitFor();
        }
    }

    public static File write(String path, int size) throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Starts the screen as the home screen does and waits for its list. */
    public static <T extends Activity> T open(Class<T> screen, Consumer<Context> start) throws Exception {
        start.accept(Robolectric.buildActivity(Activity.class).setup().get());
        T activity = Robolectric.buildActivity(screen,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /** Rows on screen by the text of their nameId view. */
    public static Map<String, View> rows(Activity activity, int nameId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), nameId), list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the clean button and confirms. */
    public static void deleteSelected(Activity activity) {
        activity.findViewById(R.id.cleanButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
