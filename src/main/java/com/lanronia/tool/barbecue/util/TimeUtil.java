/*
 * Time helpers: one drops the seconds from a timestamp, and the others split a duration of less
 * than a day into hours, minutes and seconds, either as whole values or as two-digit pairs.
 */
package com.lanronia.tool.barbecue.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtil {

    /**
     * Formats to minute precision and parses back in the default time zone, so 12:34:56.789
     * becomes 12:34:00.000; the input is returned unchanged if parsing fails.
     */
    public static long roundToMinute(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
            String format = sdf.format(timeStamp);
            return sdf.parse(format).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Returns {tens, units}: 45 gives {4, 5}, 7 gives {0, 7}, and zero or negative gives {0, 0}.
     */
    private static int[] splitDigits(int n) {
        if (n <= 0) {
            return new int[]{0, 0};
        } else if (n >= 10) {
            return new int[]{n / 10, n % 10};
        } else {
            return new int[]{0, n};
        }
    }

    public static int[][] splitHmsDigits(long time) {
        // Durations of zero or less, or of 24 hours or more, give all zeros. 3725000 ms is 3725 s,
        // so seconds 5, minutes 62 % 60 = 2 and hours 1, giving {{0,1},{0,2},{0,5}}.
        if (time <= 0 || time >= 24 * 3600 * 1000) {
            return new int[][]{{0, 0}, {0, 0}, {0, 0}};
        }
        int timeSeconds = (int) (time / 1000);
        int seconds = timeSeconds % 60;
        int minutes = timeSeconds / 60 % 60;
        int hours = timeSeconds / 3600;
        return new int[][]{splitDigits(hours), splitDigits(minutes), splitDigits(seconds)};
    }

    public static int[] splitHms(long time) {
        if (time <= 0 || time >= 24 * 3600 * 1000) {
            return new int[]{0, 0, 0};
        }
        int timeSeconds = (int) (time / 1000);
        int seconds = timeSeconds % 60;
        int minutes = timeSeconds / 60 % 60;
        int hours = timeSeconds / 3600;
        return new int[]{hours, minutes, seconds};
    }
}
