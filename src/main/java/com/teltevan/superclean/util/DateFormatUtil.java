package com.teltevan.superclean.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Formats a point in time (milliseconds since the epoch) with a SimpleDateFormat pattern such
     * as "yyyy年MM月dd日 HH:mm", in the device's time zone.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Formats a play length in milliseconds as m:ss below one hour, else h:mm:ss, e.g. 3:07 or
     * 1:02:09.
     */
    public static String formatDuration(long millis) {
        // Integer division drops the sub-second part, so 3,999 ms shows as 0:03, not 0:04.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
