/*
 * main runs the nested Robolectric class through JUnit and hands the optional entry label over as
 * a system property, because JUnit creates Run itself and passes it no arguments. Run starts from
 * the package's launch intent, and follow walks the chain of started activities. After each one it
 * settles the main looper so timers and worker-thread results land before the screen is captured.
 * screenCount numbers the saved screens across both follow calls, so the files sort in the order
 * they were shown.
 */
package com.teltevan.superclean;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltevan.superclean.stub.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, playing the phone's part: launches the manifest's
 * launcher activity, taps Allow on the permission prompt, lets the clock run, follows each activity
 * the app starts, saves a PNG of each screen to target/screens/ and prints the texts it shows.
 * With a home-screen entry's label as argument it taps that entry and shows the screen it opens.
 * Not a test: surefire runs only classes whose name ends in Test.
 */
public class AppLauncher {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launcher.entry", args[0]);
        }
        // Failures are printed with their traces, and the exit code is 1 if any failed, so a
        // calling script can tell a crash from a normal run.
        Result result = JUnitCore.runClasses(Run.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /**
         * Counts screens in the order shown; the two-digit prefix keeps file names sorted up to 99
         * screens.
         */
        private int screenCount;

        @Test
        public void run() throws Exception {
            // Registers FakeMediaProvider under the MediaStore authority, so the app's media
            // queries go to it.
            Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = follow(launch);
            // The empty default means no entry was given, and the run ends after the launch chain.
            String entry = System.getProperty("launcher.entry", "");
            if (!entry.isEmpty()) {
                View button = findText(activity.getWindow().getDecorView(), entry);
                if (button == null) {
                    throw new IllegalArgumentException("No home-screen entry labelled " + entry);
                }
                button.performClick();
                // Only the first activity the tap started is followed here; follow then walks any
                // that it starts in turn.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    follow(next);
                }
            }
        }

        /** Starts the activity of the intent, then each activity it starts in turn; returns the last. */
        private Activity follow(Intent intent) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = null;
            while (intent != null) {
                if (intent.getComponent() == null) {
                    // The system's own screens, such as the permission prompt, are answered here.
                    intent = shadowOf(app).getNextStartedActivity();
                    continue;
                }
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                // setup() creates, starts and resumes the activity with the intent, so onCreate
                // sees the intent's extras.
                activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
                // Settling first lets a permission request posted to the looper, rather than made
                // directly in onCreate, show up too.
                settle();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null) {
                    // The user taps Allow.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    // Every permission is answered as granted, matching the grant just given to
                    // the shadow application, so later checkSelfPermission calls agree with the
                    // answer.
                    int[] granted = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
                show(activity);
                settle();
                // A null next intent ends the loop, so the last activity that started nothing is
                // returned.
                intent = shadowOf(app).getNextStartedActivity();
            }
            return activity;
        }

        /** Lets the clock and the app's worker threads run for a few seconds. */
        private void settle() throws InterruptedException {
            // Ten rounds of 50 ms real sleep plus 500 ms of looper time give the app about five
            // seconds of clock, and worker threads half a second of real time to post back.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        }

        private void show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            // For example, the third screen, if it is a MainActivity, is saved as 03-MainActivity.
            String name = String.format("%02d-%s", ++screenCount, activity.getClass().getSimpleName());
            System.out.println("== " + name);
            printTexts(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            // A fixed 1080 x 1920 measure and layout gives the decor view a definite size to draw
            // at.
            int width = 1080;
            int height = 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private static void printTexts(View view) {
            // Hidden views and their children are skipped, so only texts a user could see are
            // printed.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }

        private static View findText(View view, String text) {
            // contentEquals compares the label with the text as a CharSequence, which may be
            // styled; the first match in depth-first order wins.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findText(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
