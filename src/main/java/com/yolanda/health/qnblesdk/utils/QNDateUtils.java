/*
 * Static date helpers over java.util.Date and Calendar in the default time zone; the age, month
 * and year results compare calendar fields only, ignoring day and time.
 */
package com.yolanda.health.qnblesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QNDateUtils {
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    /**
     * 计算年龄
     *
     * @param birthday
     * @return int
     */
    public static int calcAge(Date birthday) {
        // Subtracts calendar years only, so a birthday in December checked the following January
        // gives 1 although only a month has passed.
        Date now = new Date();
        int age = now.getYear() - birthday.getYear();
        return age;
    }

    public static Date getCurrentStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getDateByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - age;
        // Month, day and time of day are kept; a leap-day date moved to a non-leap year rolls over
        // to March 1 in the lenient Calendar.
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    public static String getDateStr(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_LONG, Locale.CHINA);
        return sdf.format(date);
    }

    public static int getDaysDiff(Date fromDate, Date toDate) {
        // Divides by 86,400,000 ms and truncates toward zero: 36 hours gives 1, minus 36 hours
        // gives -1.
        long days = (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24);
        return (int) days;
    }

    public static int getMonthsDiff(Date fromDate, Date toDate) {
        int fromYear = fromDate.getYear();
        int toYear = toDate.getYear();
        int fromMonth = fromDate.getMonth();
        int toMonth = toDate.getMonth();
        // Days are ignored, so the 31st of one month to the 1st of the next gives 1.
        int months = (toYear - fromYear) * 12 + (toMonth - fromMonth);
        return months;
    }

    public static int getYearsDiff(Date fromDate, Date toDate) {
        int fromYear = fromDate.getYear();
        int toYear = toDate.getYear();
        return toYear - fromYear;
    }
}
