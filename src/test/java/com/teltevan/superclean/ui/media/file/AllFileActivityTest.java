/*
 * Robolectric tests that drive the file manager screen the way a user would. setUp writes a 3-byte
 * and a 5-byte text file under Docs, creates empty DCIM and Target folders at the external storage
 * root, opens the screen and waits for the root listing. The tests click rows to enter folders,
 * long-press rows to select them, and use the left, middle and right action buttons, the sort
 * dialog and the breadcrumb bar. They check both the rows shown and the files on disk. names, row
 * and desc all read through list, which passes the RecyclerView to the shared layOut helper before
 * any child is examined.
 */
package com.teltevan.superclean.ui.media.file;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllFileActivityTest {

    /**
     * This is the external storage root; every on-disk check below is made relative to it.
     */
    private File root;
    private AllFileActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        root = Environment.getExternalStorageDirectory();
        write("Docs/a.txt", 3);
        write("Docs/b.txt", 5);
        new File(root, "DCIM").mkdirs();
        new File(root, "Target").mkdirs();
        activity = start(AllFileActivity.class, AllFileActivity::start);
        // Waiting for the Docs row means every test starts from a loaded root listing.
        waitFor(() -> names().contains("Docs"));
    }

    @Test
    public void browsesIntoAFolderSortsItAndComesBackByBreadcrumb() throws Exception {
        // DCIM is empty, yet its description carries an extra label after the counts. Docs has no
        // such label and counts two files and no folders.
        assertEquals("文件：0，文件夹：0  （相机照片）", desc("DCIM"));
        assertEquals("文件：2，文件夹：0", desc("Docs"));
        row("Docs").performClick();
        waitFor(() -> names().contains("a.txt"));
        assertEquals(2, crumbs().getChildCount());
        // After entering Docs, the rows are in name order and the crumb bar holds two entries: the
        // root and Docs.
        assertEquals("[a.txt, b.txt]", names().toString());

        activity.findViewById(R.id.folderButton).performClick();
        // Choosing sort by size in the folder dialog puts b.txt (5 bytes) ahead of a.txt (3
        // bytes), so the larger file comes first.
        ShadowDialog.getLatestDialog().findViewById(R.id.sortBySize).performClick();
        waitFor(() -> names().get(0).equals("b.txt"));

        // the root crumb loads the root as the root: its well-known folders keep their descriptions
        crumbs().getChildAt(0).performClick();
        waitFor(() -> names().contains("Docs"));
        // Going back to the root drops the Docs crumb and leaves a single entry.
        assertEquals(1, crumbs().getChildCount());
        assertEquals("文件：0，文件夹：0  （相机照片）", desc("DCIM"));
    }

    @Test
    public void deletesASelectedFile() throws Exception {
        enter("Docs", "a.txt");
        // After the long press, the right action followed by the confirmation removes a.txt both
        // from disk and from the list.
        assertTrue("the long press is consumed, so no click follows", row("a.txt").performLongClick());
        activity.findViewById(R.id.rightAction).performClick();
        confirm();
        waitFor(() -> !names().contains("a.txt"));
        assertFalse(new File(root, "Docs/a.txt").exists());
        assertEquals("[b.txt]", names().toString());
    }

    @Test
    public void createsAFolderInAnEmptyTargetThenCopiesOneFileAndMovesAnother() throws Exception {
        enter("Docs", "a.txt");
        row("a.txt").performLongClick();
        activity.findViewById(R.id.leftAction).performClick();   // 复制: now pick a target folder
        crumbs().getChildAt(0).performClick();
        waitFor(() -> names().contains("Target"));
        row("Target").performClick();
        // Target is empty, so the empty layout shows instead of the list. In this state the left
        // action creates a folder rather than copying.
        waitFor(() -> activity.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.leftAction).performClick();   // 新建文件夹
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameInput)).setText("Sub");
        dialog.findViewById(R.id.confirmButton).performClick();
        // The folder exists on disk as soon as confirm is clicked, but the list shows it only
        // after the main looper runs the pending work.
        assertTrue(new File(root, "Target/Sub").isDirectory());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Sub]", names().toString());

        activity.findViewById(R.id.rightAction).performClick();  // 粘贴
        waitFor(() -> names().contains("a.txt"));
        // The pasted file keeps a.txt's 3 bytes and the source stays in Docs, which shows that
        // this was a copy.
        assertEquals(3, new File(root, "Target/a.txt").length());
        assertTrue(new File(root, "Docs/a.txt").exists());

        crumbs().getChildAt(0).performClick();
        // Going back to the root and into Docs again selects the second file for the move.
        enter("Docs", "b.txt");
        row("b.txt").performLongClick();
        activity.findViewById(R.id.middleAction).performClick(); // 移动: pick a target folder
        crumbs().getChildAt(0).performClick();
        waitFor(() -> names().contains("Target"));
        row("Target").performClick();
        // Seeing a.txt confirms that Target's listing has loaded before the move is pasted.
        waitFor(() -> names().contains("a.txt"));
        activity.findViewById(R.id.rightAction).performClick();  // 移动 here
        waitFor(() -> names().contains("b.txt"));
        assertEquals(5, new File(root, "Target/b.txt").length());
        // The moved file keeps its 5 bytes at the target and is gone from the source. The list now
        // holds the new folder and both files, in that order.
        assertFalse(new File(root, "Docs/b.txt").exists());
        assertEquals("[Sub, a.txt, b.txt]", names().toString());
    }

    /**
     * Waits for the parent row before clicking it and for the child row after clicking, because
     * each listing appears only after a wait.
     */
    private void enter(String folder, String child) throws Exception {
        waitFor(() -> names().contains(folder));
        row(folder).performClick();
        waitFor(() -> names().contains(child));
    }

    private LinearLayout crumbs() {
        return activity.findViewById(R.id.breadcrumbLayout);
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.fileRecycler);
        layOut(list);
        return list;
    }

    /** Names of the rows shown, in order; empty while the list is hidden. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        // A hidden list, as when a folder is empty, counts as having no rows.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.nameText)).getText().toString());
            }
        }
        return names;
    }

    private View row(String name) {
        // indexOf returns -1 for a missing name, and getChildAt then returns null, so a caller
        // that clicks the result fails with a NullPointerException.
        return list().getChildAt(names().indexOf(name));
    }

    private String desc(String name) {
        return ((TextView) row(name).findViewById(R.id.descText)).getText().toString();
    }
}
