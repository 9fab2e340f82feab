package com.teltevan.superclean.ui.media.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.common.Constants;
import com.teltevan.superclean.stub.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.teltevan.superclean.ui.media.file.AllFileActivityTest.waitUntil;
import static com.teltevan.superclean.ui.media.file.AllFileActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFileActivityTest {

    @Test
    public void findsTheFolderHoldingTheMatchAndOpensItNothingForAMiss() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "Music/Holiday2024/clip.txt"), 4);
        write(new File(root, "Music/Holiday2024/note.txt"), 4);
        write(new File(root, "Docs/other.txt"), 4);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchFileActivity.start(caller);
        SearchFileActivity activity = Robolectric.buildActivity(SearchFileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.emptyLayout);

        // a search whose loader gives no cursor shows "not found"
        activity.onCursorLoaded(null, "Holiday");
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.searchInput)).setText("Holiday");
        waitUntil(() -> list.getAdapter() != null && empty.getVisibility() == View.GONE);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Holiday2024", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
        assertEquals("文件：2，文件夹：0", ((TextView) row.findViewById(R.id.descText)).getText().toString());

        // the folder opens in the file manager at that path
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        String path = new File(root, "Music/Holiday2024").getAbsolutePath();
        assertEquals(path, open.getStringExtra(Constants.EXTRA_PATH));
        AllFileActivity files = Robolectric.buildActivity(AllFileActivity.class, open).setup().get();
        LinearLayout crumbs = files.findViewById(R.id.breadcrumbLayout);
        assertEquals(3, crumbs.getChildCount());
        assertEquals(path, crumbs.getChildAt(2).getTag());
        RecyclerView fileList = files.findViewById(R.id.fileRecycler);
        waitUntil(() -> fileList.getAdapter() != null && fileList.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.searchInput)).setText("nothing-like-this");
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("未搜索到您要查找的文件", ((TextView) empty.findViewById(R.id.emptyText)).getText().toString());
    }
}
