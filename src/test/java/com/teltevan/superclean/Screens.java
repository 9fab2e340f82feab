package com.teltevan.superclean;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dreamx.woiigsupercleanmaster.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests do as the user and the phone: put files on external storage, start a
 * screen as the home screen does, confirm a dialog, read a text, wait for the app's worker threads.
 */
public class Screens {

    /**
     * A file of size bytes (zeros) at path under external storage, its folders made.
     */
    public static File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders first; an existing file is overwritten with the new size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Starts the screen as the home screen does: start is the screen's own start method, called
     * from another activity; the activity it asked for is created, started and resumed.
     */
    public static <T extends Activity> T start(Class<T> screen, Consumer<Activity> start) {
        // A bare host activity runs the start method, then the intent it started is built into the
        // screen.
        start.accept(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(screen,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Creates the screen and destroys it at once, as the system may while its scan still runs,
     * then starts it again with start; fails if the first screen's scan threw on its own thread.
     */
    public static <T extends Activity> T restartWhileScanning(Class<T> screen, Callable<T> start) throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The destroyed screen's worker threads report uncaught exceptions here, not to the
        // default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            Robolectric.buildActivity(screen).create().destroy();
            T again = start.call();
            // Comparing the list's text makes a failure show the exceptions thrown.
            assertEquals("[]", thrown.toString());
            return again;
        } finally {
            // Restored even on failure, so later tests keep the earlier handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Starts the screen as {@link #start} does and waits for the adapter of its recyclerView list.
     */
    public static <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) throws InterruptedException {
        T activity = start(screen, start);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter may be set only after a background load, so the list is ready once it
        // exists.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Rows of the recyclerView list on screen by the text of their nameId view.
     */
    public static Map<String, View> rows(Activity activity, int nameId) {
        // Runs pending main-thread work so the list shows current data.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Map<String, View> rows = new LinkedHashMap<>();
        // Only rows laid out are children; of two rows with the same name text, the later one is
        // kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), nameId), list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Taps the clean button and confirms.
     */
    public static void deleteSelected(Activity activity) {
        activity.findViewById(R.id.cleanButton).performClick();
        confirm();
    }

    /**
     * Taps the positive button of the dialog shown last.
     */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Measures and lays out view at 480 x 2000 pixels, so a list binds the rows that fit.
     */
    public static void layOut(View view) {
        // 2000 pixels tall so every row of a short list fits and binds.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /**
     * Throws when no view has id or it is not a TextView.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Lets the main thread and its clock run until condition holds; fails after 20 seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Bounded by wall time, not looper time; each round sleeps 20 ms for worker threads and
        // moves the clock 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
