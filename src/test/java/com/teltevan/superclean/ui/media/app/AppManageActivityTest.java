/*
 * Tests the app manager screen against packages installed in Robolectric's package manager. The
 * list shows each app with its size, and uninstall asks the system for one package at a time. Only
 * a package that was actually removed leaves the list and the selected total. With nothing
 * selected, the button changes its text, a toast appears and no activity starts.
 */
package com.teltevan.superclean.ui.media.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;
import com.teltevan.superclean.util.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.teltevan.superclean.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppManageActivityTest {

    @Test
    public void uninstalledAppLeavesTheListAndTheTotal() throws Exception {
        // Each app's shown size matches its APK file, 4000 and 2000 bytes here, in the format
        // FileSizeFormatter gives.
        install("com.example.alpha", "Alpha", 4000);
        install("com.example.beta", "Beta", 2000);
        AppManageActivity activity = open(AppManageActivity.class, AppManageActivity::start);
        Map<String, View> rows = rows(activity, R.id.appName);
        assertEquals(2, rows.size());
        assertTrue(text(rows.get("Alpha"), R.id.appSize).startsWith("应用大小：" + FileSizeFormatter.formatSize(4000)));
        assertTrue(text(rows.get("Beta"), R.id.appSize).startsWith("应用大小：" + FileSizeFormatter.formatSize(2000)));

        rows.get("Alpha").findViewById(R.id.checkLayout).performClick();
        rows.get("Beta").findViewById(R.id.checkLayout).performClick();
        // With both apps checked, the screen asks for the uninstalls in turn, Alpha first, each
        // through an ACTION_DELETE started for a result.
        activity.findViewById(R.id.uninstallButton).performClick();
        // Alpha: the system removes it; Beta: the user cancels
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.alpha", request.intent.getDataString());
        // Removing the package before sending RESULT_OK mirrors the system, so the screen's result
        // handling finds it gone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.alpha");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("package:com.example.beta", request.intent.getDataString());
        // Cancelling Beta leaves it installed, so it stays listed and its 2000 bytes stay in the
        // button's total.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, rows(activity, R.id.appName).size());
        assertTrue(rows(activity, R.id.appName).containsKey("Beta"));
        // The button counts only the still-selected Beta, so Alpha's 4000 bytes were taken out.
        assertEquals("卸载 " + FileSizeFormatter.formatSize(2000), text(activity.getWindow().getDecorView(), R.id.uninstallButton));
    }

    @Test
    public void nothingSelectedShowsNoUninstallItem() throws Exception {
        install("com.example.alpha", "Alpha", 4000);
        AppManageActivity activity = open(AppManageActivity.class, AppManageActivity::start);
        TextView button = activity.findViewById(R.id.uninstallButton);
        // The text is read after the click, so the click itself replaces the button's label.
        button.performClick();
        assertEquals("未选择卸载项", button.getText().toString());
        assertEquals("未选择卸载项", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Installs a package whose source file holds size zero bytes, so its size is known; the label
     * is set non-localized so the list shows it exactly as given.
     */
    private static void install(String packageName, String label, int size) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[size]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
    }
}
