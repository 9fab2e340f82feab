/*
 * Robolectric tests for the photo browser. The first test writes three PNGs 10, 20 and 30 pixels
 * wide and opens the browser on index 1. It then checks the page indicator, the pager's current
 * item, that the page shows the 20-pixel image, and that back finishes the screen. The second test
 * clears the static photoList and checks that a screen built with no list finishes at once.
 */
package com.teltevan.superclean.ui.photobrowser;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.model.DirChildInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.teltevan.superclean.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    @Test
    public void opensOnTheChosenPhotoAndBackCloses() throws Exception {
        List<DirChildInfo> photos = new ArrayList<>();
        // Width 10*i gives each photo a different width, so p2.png is the only one 20 pixels wide.
        for (int i = 1; i <= 3; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DirChildInfo info = new DirChildInfo();
            info.setFile(file);
            photos.add(info);
        }

        PhotoBrowserActivity activity = start(PhotoBrowserActivity.class, caller -> PhotoBrowserActivity.start(caller, photos, 1));
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.TextView indicator = activity.findViewById(R.id.pageIndicator);
        // The indicator is one-based: index 1 of three photos shows as 2/3.
        assertEquals("2/3", indicator.getText().toString());
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ImageView image = page.getView().findViewById(R.id.image);
        // A width of 20 shows that the page at position 1 decoded p2.png.
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenRestoredWithNoListCloses() {
        // photoList is static, so it is cleared first. Building the activity with no intent and no
        // list must then leave it finishing.
        PhotoBrowserActivity.photoList = null;
        assertTrue(Robolectric.buildActivity(PhotoBrowserActivity.class).setup().get().isFinishing());
    }
}
