package com.teltevan.superclean.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts density-independent pixels to whole pixels for this screen, rounded to nearest.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 1.5 dp at density 3.0 gives 4.5 + 0.5, so
        // 5 px.
        return (int) (dp * density + 0.5f);
    }
}
