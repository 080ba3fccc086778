/*
 * Gives the local start and end of the day containing millis as a two-element array.
 */
package com.lanronia.base2home.util;

import java.util.Calendar;

public class TimeUtils {

    private TimeUtils() {}

    public static long[] getDayBounds(long millis) {
        long[] bounds = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Both bounds use second 30, 00:00:30 and 23:59:30, and keep the input's milliseconds
        // because set does not clear them.
        calendar.set(year, month, day, 0, 0, 30);
        bounds[0] = calendar.getTimeInMillis();

        calendar.set(year, month, day, 23, 59, 30);
        bounds[1] = calendar.getTimeInMillis();
        return bounds;
    }
}
