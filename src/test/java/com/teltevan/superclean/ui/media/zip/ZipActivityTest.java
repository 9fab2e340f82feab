/*
 * A Robolectric test for the archive screen that reuses the document test's fixture and helpers:
 * it writes the same six files, then requires tab 0 to list only d.zip and tab 2 to list only
 * e.7z.
 */
package com.teltevan.superclean.ui.media.zip;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.teltevan.superclean.Screens.start;
import static com.teltevan.superclean.ui.media.document.DocumentActivityTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZipActivityTest {

    @Test
    public void zipAnd7zTabsListTheirArchives() throws Exception {
        // writeFiles also registers the fake media provider, so this class needs no setUp.
        writeFiles();
        Activity activity = start(ZipActivity.class, ZipActivity::start);
        assertEquals(set("d.zip"), names(tab(activity, 0)));
        assertEquals(set("e.7z"), names(tab(activity, 2)));
    }
}
