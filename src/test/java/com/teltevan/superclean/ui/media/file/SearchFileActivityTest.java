/*
 * Robolectric tests for the file search screen. The first test writes two files in one nested
 * folder and one file elsewhere, then checks four things: a null cursor shows the not-found view;
 * typing a query lists the folder holding the matches, with its counts; clicking that folder
 * starts an intent carrying its path, which AllFileActivity opens with a three-crumb trail; and a
 * query that matches nothing shows the empty view and hides the list. The second test checks that
 * a folder whose name is the query is listed beside the files whose names start with the query.
 */
package com.teltevan.superclean.ui.media.file;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.Constants;
import com.teltevan.superclean.stub.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFileActivityTest {

    @Test
    public void findsTheFolderHoldingTheMatchAndOpensItNothingForAMiss() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        write("Music/Holiday2024/clip.txt", 4);
        write("Music/Holiday2024/note.txt", 4);
        write("Docs/other.txt", 4);
        SearchFileActivity activity = start(SearchFileActivity.class, SearchFileActivity::start);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.emptyLayout);

        // a search whose loader gives no cursor shows "not found"
        activity.onCursorLoaded(null, "Holiday");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.searchInput)).setText("Holiday");
        waitFor(() -> list.getAdapter() != null && empty.getVisibility() == View.GONE);
        layOut(list);
        // Only the containing folder is listed, not its two files, and its description counts them
        // as 2 files and 0 folders. Docs/other.txt does not match.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Holiday2024", text(row, R.id.nameText));
        assertEquals("文件：2，文件夹：0", text(row, R.id.descText));

        // the folder opens in the file manager at that path
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        String path = new File(root, "Music/Holiday2024").getAbsolutePath();
        assertEquals(path, open.getStringExtra(Constants.EXTRA_PATH));
        // The started intent is handed to a freshly built AllFileActivity to show that the path
        // opens there.
        AllFileActivity files = Robolectric.buildActivity(AllFileActivity.class, open).setup().get();
        LinearLayout crumbs = files.findViewById(R.id.breadcrumbLayout);
        // Three crumbs: the root, Music and the matched folder. The last crumb is tagged with the
        // folder's full path.
        assertEquals(3, crumbs.getChildCount());
        assertEquals(path, crumbs.getChildAt(2).getTag());
        RecyclerView fileList = files.findViewById(R.id.fileRecycler);
        // The opened folder lists both of its files.
        waitFor(() -> fileList.getAdapter() != null && fileList.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.searchInput)).setText("nothing-like-this");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // On a miss, the list is hidden and the empty view shows its not-found text.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("未搜索到您要查找的文件", text(empty, R.id.emptyText));
    }

    @Test
    public void listsAFileBesideAFolderResultWhoseNameItStartsWith() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        write("Work/report/summary.txt", 4);
        write("Work/report2.txt", 4);
        write("Documents/report_q1.txt", 4);
        SearchFileActivity activity = start(SearchFileActivity.class, SearchFileActivity::start);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.searchInput)).setText("report");
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        // Work/report matches by its own name and is listed beside report2.txt and report_q1.txt.
        // Exact set equality shows that summary.txt, which sits inside the folder, is not listed.
        assertEquals(new HashSet<>(Arrays.asList("report", "report2.txt", "report_q1.txt")),
                rows(activity, R.id.nameText).keySet());
    }
}
