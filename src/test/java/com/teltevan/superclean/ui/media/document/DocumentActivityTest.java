package com.teltevan.superclean.ui.media.document;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    @Before
    public void setUp() throws Exception {
        writeFiles();
    }

    public static void writeFiles() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a.doc", "b.docx", "c.pdf", "d.zip", "e.7z", "f.txt"}) {
            File file = new File(Environment.getExternalStorageDirectory(), "Documents/" + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[100]);
            }
        }
    }

    @Test
    public void eachTabListsTheFilesWithItsEndings() throws Exception {
        Activity activity = open();
        assertEquals(set("a.doc", "b.docx"), names(tab(activity, 0)));
        assertEquals(set("c.pdf"), names(tab(activity, 1)));
    }

    @Test
    public void aTabWithoutMatchShowsTheNoDataView() throws Exception {
        View page = tab(open(), 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
    }

    private Activity open() {
        DocumentActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(DocumentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Shows the tab and returns its page once loaded. */
    public static View tab(Activity activity, int position) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        for (int i = 0; i < 500 && page.findViewById(R.id.loading).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        return page;
    }

    /** File names of the rows on screen. */
    public static Set<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(list.getChildCount() > 0);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText().toString());
        }
        return names;
    }

    public static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }
}
