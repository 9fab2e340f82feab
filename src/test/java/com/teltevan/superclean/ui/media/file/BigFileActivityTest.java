/*
 * Robolectric tests for the big-file screen. setUp creates two files just above
 * FileLoader.BIG_FILE_MIN_SIZE and one file a byte below it, sizing them with
 * RandomAccessFile.setLength, then opens the screen. The tests check that only the two big files
 * are listed, larger first. They also check how row checkboxes and select-all set the clean
 * button's text and enabled state, and that cleaning deletes only the file still selected.
 */
package com.teltevan.superclean.ui.media.file;

import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;
import com.teltevan.superclean.util.FileLoader;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BigFileActivityTest {

    /**
     * BIG1 is 1 MiB above the threshold and BIG2 is 3 MiB above it, so BIG2 is the larger file.
     */
    private static final long BIG1 = FileLoader.BIG_FILE_MIN_SIZE + 1024 * 1024;
    private static final long BIG2 = FileLoader.BIG_FILE_MIN_SIZE + 3 * 1024 * 1024;

    private File big1;
    private File big2;
    private BigFileActivity activity;
    private RecyclerView list;
    private Button cleanButton;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        big1 = sized(new File(root, "Download/big1.zip"), BIG1);
        big2 = sized(new File(root, "Movies/big2.mp4"), BIG2);
        // This file is one byte under the minimum, so the screen must leave it out; the item count
        // of 2 checks that.
        sized(new File(root, "Download/small.zip"), FileLoader.BIG_FILE_MIN_SIZE - 1);
        activity = open(BigFileActivity.class, BigFileActivity::start);
        list = activity.findViewById(R.id.recyclerView);
        cleanButton = activity.findViewById(R.id.cleanButton);
        layOut(list);
    }

    @Test
    public void listsTheTwoBigFilesAndDeletesTheSelectedOne() throws Exception {
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are in descending size: big2 (threshold + 3 MiB) comes before big1 (threshold + 1
        // MiB).
        assertEquals("big2.mp4", name(0));
        assertEquals("big1.zip", name(1));

        list.getChildAt(0).findViewById(R.id.selectContainer).performClick();
        list.getChildAt(1).findViewById(R.id.selectContainer).performClick();
        // With both rows checked, the button text shows the formatted sum of both sizes.
        // Unchecking row 0 (big2) then leaves only BIG1.
        assertEquals("清理 " + FileSizeFormatter.formatSize(BIG1 + BIG2), cleanButton.getText().toString());
        list.getChildAt(0).findViewById(R.id.selectContainer).performClick();
        assertEquals("清理 " + FileSizeFormatter.formatSize(BIG1), cleanButton.getText().toString());

        // Only big1 is still checked, so only big1 is deleted. The list shrinks to one row and,
        // with nothing selected, the button text resets and the button is disabled.
        deleteSelected(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is laid out again so that getChildCount reflects the single remaining item.
        layOut(list);
        assertFalse(big1.exists());
        assertTrue(big2.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("big2.mp4", name(0));
        assertEquals("未选择清理项", cleanButton.getText().toString());
        assertFalse(cleanButton.isEnabled());
    }

    @Test
    public void nothingSelectedDisablesTheButton() {
        assertFalse(cleanButton.isEnabled());
        assertEquals("未选择清理项", cleanButton.getText().toString());

        // Toggling one row enables the button, and toggling it back disables the button and
        // restores its text.
        View check = list.getChildAt(1).findViewById(R.id.selectContainer);
        check.performClick();
        assertTrue(cleanButton.isEnabled());
        check.performClick();
        assertFalse(cleanButton.isEnabled());
        assertEquals("未选择清理项", cleanButton.getText().toString());

        View selectAll = activity.findViewById(R.id.selectAllLayout);
        // The first select-all click sums both files; the second clears the selection and disables
        // the button.
        selectAll.performClick();
        assertEquals("清理 " + FileSizeFormatter.formatSize(BIG1 + BIG2), cleanButton.getText().toString());
        selectAll.performClick();
        assertFalse(cleanButton.isEnabled());
    }

    private String name(int row) {
        return text(list.getChildAt(row), R.id.nameText);
    }

    private static File sized(File file, long length) throws Exception {
        // Parent folders are created first because opening a RandomAccessFile in rw mode fails
        // when the parent folder is missing.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }
}
