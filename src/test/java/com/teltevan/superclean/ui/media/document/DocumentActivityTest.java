/*
 * Robolectric tests for the document screen. setUp registers FakeMediaProvider under the
 * MediaStore authority and writes six files with different endings under Documents. Each test then
 * opens the screen, switches its ViewPager to one tab and reads the page's rows. tab does not
 * return the page until the page's loading view is gone, so names reads a finished list.
 * writeFiles, tab, names and set are public static so that the archive test can reuse this fixture
 * and these helpers.
 */
package com.teltevan.superclean.ui.media.document;

import android.app.Activity;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.stub.FakeMediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    @Before
    public void setUp() throws Exception {
        writeFiles();
    }

    /**
     * The provider is registered before any file is written or any screen opens. Every file gets
     * the same size argument, 100, so only its ending tells the files apart.
     */
    public static void writeFiles() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a.doc", "b.docx", "c.pdf", "d.zip", "e.7z", "f.txt"}) {
            write("Documents/" + name, 100);
        }
    }

    @Test
    public void eachTabListsTheFilesWithItsEndings() throws Exception {
        Activity activity = open();
        // Tab 0 takes both doc endings and tab 1 takes only the pdf. Exact set equality proves
        // that the zip, 7z and txt files appear on neither tab.
        assertEquals(set("a.doc", "b.docx"), names(tab(activity, 0)));
        assertEquals(set("c.pdf"), names(tab(activity, 1)));
    }

    @Test
    public void aTabWithoutMatchShowsTheNoDataView() throws Exception {
        // None of the six files belongs on tab 2, so its page must show the no-data view and hide
        // the list.
        View page = tab(open(), 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
    }

    private Activity open() {
        return start(DocumentActivity.class, DocumentActivity::start);
    }

    /** Shows the tab and returns its page once loaded. */
    public static View tab(Activity activity, int position) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Passing false switches pages without the scroll animation. Idling the main looper then
        // runs the queued work that attaches the page.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is asked for the item at this position, and that item is cast to the page's
        // Fragment, whose root view is searched below.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        // The loading view turning GONE marks the load as finished. Without this wait, the list
        // could still be empty when it is read.
        waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        return page;
    }

    /** File names of the rows on screen. */
    public static Set<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // An empty list fails here. Otherwise names would return an empty set, which a call to
        // set() with no arguments would wrongly match.
        assertTrue(list.getChildCount() > 0);
        // A TreeSet ignores row order and duplicates, in the same way as the set that set builds
        // for the comparison.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.fileName));
        }
        return names;
    }

    public static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }
}
