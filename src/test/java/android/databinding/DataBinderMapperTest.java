/*
 * Checks each layout file in the resource folder. The inflated root must carry the tag the binding
 * mapper keys on, the mapper must map that tag back to the layout's id, and it must build the same
 * binding class as DataBindingUtil. The final count pins the number of layouts, so adding or
 * removing one fails the test until the expected number is changed.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dreamx.woiigsupercleanmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void everyLayoutResolvesByTagAndInflatesToItsBinding() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        DataBinderMapper mapper = new DataBinderMapper();
        int count = 0;
        // The path is relative to the working directory, so the test must run from the module
        // root; elsewhere list() returns null and the loop throws.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            int layoutId = R.layout.class.getField(name).getInt(null);
            View root = inflater.inflate(layoutId, new FrameLayout(activity), false);
            String tag = (String) root.getTag();
            assertEquals(name, "layout/" + name + "_0", tag);
            assertEquals(name, layoutId, mapper.getLayoutId(tag));

            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(activity), false);
            assertNotNull(name, binding);
            assertEquals(name, mapper.getDataBinder(null, root, layoutId).getClass(), binding.getClass());
            count++;
        }
        assertEquals(55, count);
    }
}
