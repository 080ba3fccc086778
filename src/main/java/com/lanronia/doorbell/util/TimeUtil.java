package com.lanronia.doorbell.util;

/**
 * Times of the doorbell's messages, in milliseconds since the epoch, and the length of a voice
 * message as it shows (seconds: 9 gives 9", 69 gives 1'09").
 */
public class TimeUtil {
    private TimeUtil() {
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static long getDaysBefore(long time, int days) {
        return time - days * 24L * 60 * 60 * 1000;
    }

    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        int s = seconds % 60;
        return seconds / 60 + "'" + (s < 10 ? "0" : "") + s + "\"";
    }
}
