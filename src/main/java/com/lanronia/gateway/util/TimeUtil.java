/*
 * Static helpers that turn epoch-millisecond timestamps into display text: format applies a
 * caller-supplied SimpleDateFormat pattern with US locale symbols, while formatTime builds a fixed
 * hour:minute month-day string from the device's default calendar, using padZero to make each
 * field two digits.
 */
package com.lanronia.gateway.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String TAG = "TimeUtil";
    private TimeUtil() { }

    public static String format(long time, String formatType) {
        // A timestamp of exactly 0 is treated as unset and yields null rather than a formatted
        // epoch date.
        if (time == 0) {
            return null;
        }
        try {
            Date date = new Date(time);
            SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.US);
            return formatter.format(date.getTime());
        } catch (Exception e) {
            // An invalid pattern makes the SimpleDateFormat constructor throw; the trace is
            // printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar months start at 0, so January (0) is shown as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(padZero(hour)).append(":")
                .append(padZero(minute)).append(" ")
                .append(padZero(month)).append("-")
                .append(padZero(date));
        return stringBuilder.toString();
    }

    public static String padZero(int num) {
        // Single digits get a leading zero, e.g. 7 becomes 07, while 12 stays 12.
        if (num > 9) {
            return String.valueOf(num);
        } else {
            return new StringBuilder().append("0").append(num).toString();
        }
    }

}
