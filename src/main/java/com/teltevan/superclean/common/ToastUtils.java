package com.teltevan.superclean.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for every screen.
 */
public class ToastUtils {

    /**
     * Shows text as a short toast. A null text (e.g. an exception without a message) shows nothing,
     * because the system refuses a toast without text.
     */
    public static void show(Context context, String text) {
        if (text == null) {
            return;
        }
        // Every caller gets LENGTH_SHORT; there is no long variant here.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
