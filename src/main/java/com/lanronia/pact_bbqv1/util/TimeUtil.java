/*
 * Converts epoch milliseconds for display: one method drops seconds and milliseconds, and two
 * others split a duration under one day into hours, minutes and seconds.
 */
package com.lanronia.pact_bbqv1.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtil {
    public static long truncateToMinute(long timeInMillis) {
        try {
            // Formatting to minute precision and parsing back drops seconds and milliseconds in
            // the default time zone, so 12:34:56.789 becomes 12:34:00.000. On failure the input is
            // returned unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
            String ztime = sdf.format(timeInMillis);
            return sdf.parse(ztime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    /**
     * Splits 0–99 into tens and units: 42 gives {4, 2}, 7 gives {0, 7}, and zero or negative gives
     * {0, 0}.
     */
    private static int[] splitTwoDigits(int value) {
        if (value <= 0) {
            return new int[]{0, 0};
        } else if (value >= 10) {
            return new int[]{value / 10, value % 10};
        } else {
            return new int[]{0, value};
        }
    }

    public static int[][] toDigitPairs(long timeInMillis) {
        // Only durations strictly between 0 and one day are split. For 3,725,000 ms, 3725 s gives
        // 1 h 2 min 5 s and {{0,1},{0,2},{0,5}}. All other values give zeros.
        if (timeInMillis > 0 && timeInMillis < 24 * 60 * 60 * 1000) {
            int totalSeconds = (int) (timeInMillis / 1000);
            int ss = totalSeconds % 60;
            int mm = totalSeconds / 60 % 60;
            int hh = totalSeconds / 3600;
            int[] hArray = splitTwoDigits(hh);
            int[] mArray = splitTwoDigits(mm);
            int[] sArray = splitTwoDigits(ss);
            return new int[][]{hArray, mArray, sArray};
        }
        return new int[][]{{0, 0}, {0, 0}, {0, 0}};
    }

    public static int[] toHourMinuteSecond(long timeInMillis) {
        if (timeInMillis > 0 && timeInMillis < 24 * 60 * 60 * 1000) {
            int totalSeconds = (int) (timeInMillis / 1000);
            int ss = totalSeconds % 60;
            int mm = totalSeconds / 60 % 60;
            int hh = totalSeconds / 3600;
            return new int[]{hh, mm, ss};
        }
        return new int[]{0, 0, 0};
    }
}
