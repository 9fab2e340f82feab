package com.teltevan.superclean.util;

import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The one rule for showing a byte count: the largest unit of B, KB, MB, GB, TB (steps of 1024) in
 * which the number is below 1024, with at most two decimals, e.g. 0B, 512B, 1.5KB, 12.34MB. A
 * negative count keeps its sign.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Number and unit as one string, e.g. "12.34MB".
     */
    public static String formatSize(long size) {
        String[] parts = split(size);
        return parts[0] + parts[1];
    }

    /**
     * Shows the number in valueView and the unit in unitView, e.g. "12.34" and "MB".
     */
    public static void showSize(long size, TextView valueView, TextView unitView) {
        String[] parts = split(size);
        valueView.setText(parts[0]);
        unitView.setText(parts[1]);
    }

    private static String[] split(long size) {
        // Works on the magnitude, so a negative count steps through units the same way. The sign
        // is put back at the end.
        double value = Math.abs((double) size);
        int unit = 0;
        // TB is the cap: larger values stay in TB, e.g. 2048 TB shows as "2048TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US forces a dot as decimal separator. "0.##" drops trailing zeros, so 1536 B
        // gives "1.5", not "1.50".
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String number = format.format(value);
        // Rounding can reach 1024 (1023.999KB), which reads better as the next unit.
        if (number.equals("1024") && unit < UNITS.length - 1) {
            number = "1";
            unit++;
        }
        if (size < 0) {
            number = "-" + number;
        }
        return new String[]{number, UNITS[unit]};
    }
}
