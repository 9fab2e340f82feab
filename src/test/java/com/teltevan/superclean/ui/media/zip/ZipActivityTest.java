package com.teltevan.superclean.ui.media.zip;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.teltevan.superclean.ui.media.document.DocumentActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZipActivityTest {

    @Test
    public void zipAnd7zTabsListTheirArchives() throws Exception {
        writeFiles();
        ZipActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity activity = Robolectric.buildActivity(ZipActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(set("d.zip"), names(tab(activity, 0)));
        assertEquals(set("e.7z"), names(tab(activity, 2)));
    }
}
