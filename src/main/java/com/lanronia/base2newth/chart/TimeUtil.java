/*
 * Local-time calendar arithmetic for the chart's time grid. floorToInterval picks a floor per
 * IntervalType to find the anchor line at or before a time, while addOneMonth, subtractOneMonth,
 * nextHalfMonth and floorToMonthStart step between month and half-month lines, whose spans vary
 * with month length. It also maps timestamps to English short weekday and month names, shifts a
 * query start so its clock time lines up with the end, and converts between minutes and
 * milliseconds.
 */
package com.lanronia.base2newth.chart;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar.getInstance uses the default time zone, so every floor and step follows local time.
 * Most floors subtract whole minutes taken from calendar fields; the day, two-day, seven-day,
 * half-month and month floors set the hour and minute fields instead. Either way seconds and
 * milliseconds survive: 10:07:30 floored to the quarter hour is 10:00:30.
 */
public class TimeUtil {
    /**
     * Fixed-size lists backed by the arrays below, made in the static block; their order follows
     * Calendar's zero-based months and Sunday-first weekdays.
     */
    public static List<String> shortWeekdayList;
    public static List<String> shortMonthList;
    private static List<String> longMonthList;
    private static String[] SHORT_WEEKDAYS = {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };
    private static String[] SHORT_MONTHS = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    private static String[] LONG_MONTHS = {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
    };

    static {
        shortWeekdayList = Arrays.asList(SHORT_WEEKDAYS);
        shortMonthList = Arrays.asList(SHORT_MONTHS);
        longMonthList = Arrays.asList(LONG_MONTHS);
    }

    private TimeUtil() {
    }

    public static String getShortMonthName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Calendar.MONTH is 0 for January, so it indexes the list directly.
        int month = calendar.get(Calendar.MONTH);
        return shortMonthList.get(month);
    }

    public static String getShortWeekdayName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 gives the index, so
        // 7 maps to Sat.
        return shortWeekdayList.get(weekday - 1);
    }

    /**
     * Days 1–14 floor to the 1st, day 15 onward to the 15th, at 00:00. The 20th at 13:45 goes
     * back to the 15th at 00:00.
     */
    private static long floorToHalfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth < 15 ? 1 : 15);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Subtracts the minutes past the last quarter: 10:52 is 7 past 10:45, so 7 minutes come off.
     */
    private static long floorToQuarterHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int minute = calendar.get(Calendar.MINUTE);
        long minuteBreak;
        if (minute < 15) {
            minuteBreak = minute;
        } else if (minute < 30) {
            minuteBreak = minute - 15;
        } else if (minute < 45) {
            minuteBreak = minute - 30;
        } else {
            minuteBreak = minute - 45;
        }
        return millis - minuteBreak * 60L * 1000;
    }

    private static long floorToDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 13:42 loses 42 minutes and becomes 13:00.
     */
    private static long floorToHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int minuteBreak = calendar.get(Calendar.MINUTE);
        return millis - minuteBreak * 60L * 1000;
    }

    private static long floorToMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DATE is the same field as DAY_OF_MONTH.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same as floorToDay, so a week_2_day anchor is the given day's midnight with no pairing of
     * days.
     */
    private static long floorToTwoDayStart(long millis) {
        return floorToDay(millis);
    }

    /**
     * Removes the hours past the last even hour plus the minutes: 13:25 is 1 h 25 min past 12:00,
     * so 85 minutes come off. The branch chain gives hourOfDay % 2.
     */
    private static long floorToTwoHours(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int hourBreak;
        int minute = calendar.get(Calendar.MINUTE);
        if (hourOfDay < 2) {
            // 0 - 1
            hourBreak = hourOfDay;
        } else if (hourOfDay < 4) {
            // 2 - 3
            hourBreak = hourOfDay - 2;
        } else if (hourOfDay < 6) {
            // 4 - 5
            hourBreak = hourOfDay - 4;
        } else if (hourOfDay < 8) {
            // 6 - 7
            hourBreak = hourOfDay - 6;
        } else if (hourOfDay < 10) {
            // 8 - 9
            hourBreak = hourOfDay - 8;
        } else if (hourOfDay < 12) {
            // 10 - 11
            hourBreak = hourOfDay - 10;
        } else if (hourOfDay < 14) {
            // 12 - 13
            hourBreak = hourOfDay - 12;
        } else if (hourOfDay < 16) {
            // 14 - 15
            hourBreak = hourOfDay - 14;
        } else if (hourOfDay < 18) {
            // 16 - 17
            hourBreak = hourOfDay - 16;
        } else if (hourOfDay < 20) {
            // 18 - 19
            hourBreak = hourOfDay - 18;
        } else if (hourOfDay < 22) {
            // 20 - 21
            hourBreak = hourOfDay - 20;
        } else {
            // 22 - 23
            hourBreak = hourOfDay - 22;
        }

        return millis - (hourBreak * 60 + minute) * 60L * 1000;
    }

    private static long floorToHalfHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int minute = calendar.get(Calendar.MINUTE);
        long minuteBreak;
        // 10:47 is 17 minutes past 10:30.
        if (minute < 30) {
            minuteBreak = minute;
        } else {
            minuteBreak = minute - 30;
        }
        return millis - minuteBreak * 60L * 1000;
    }

    /**
     * 18:40 is 2 h 40 min past 16:00, so 160 minutes come off.
     */
    private static long floorToFourHours(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int hourBreak;
        int minute = calendar.get(Calendar.MINUTE);
        if (hourOfDay < 4) {
            // 0 - 3
            hourBreak = hourOfDay;
        } else if (hourOfDay < 8) {
            // 4 - 7
            hourBreak = hourOfDay - 4;
        } else if (hourOfDay < 12) {
            // 8 - 11
            hourBreak = hourOfDay - 8;
        } else if (hourOfDay < 16) {
            // 12 - 15
            hourBreak = hourOfDay - 12;
        } else if (hourOfDay < 20) {
            // 16 - 19
            hourBreak = hourOfDay - 16;
        } else {
            // 20 - 23
            hourBreak = hourOfDay - 20;
        }

        return millis - (hourBreak * 60 + minute) * 60L * 1000;
    }

    /**
     * Same as floorToDay; used for month_7_day, so weekly lines start at the given day's midnight
     * rather than on a fixed weekday.
     */
    private static long floorToDayStart(long millis) {
        return floorToDay(millis);
    }

    private static long floorToEightHours(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int hourBreak;

        // Blocks start at 00:00, 08:00 and 16:00; 17:10 loses 70 minutes.
        if (hourOfDay < 8) {
            // 0 - 7
            hourBreak = hourOfDay;
        } else if (hourOfDay < 16) {
            // 8 - 15
            hourBreak = hourOfDay - 8;
        } else {
            // 16 - 23
            hourBreak = hourOfDay - 16;
        }

        return millis - (hourBreak * 60 + minute) * 60L * 1000;
    }

    /**
     * Truncates toward zero; beyond Integer.MAX_VALUE minutes, about 4,000 years, the cast wraps.
     */
    public static int toMinutes(long millis) {
        return ((int) (millis / 60L / 1000L));
    }

    /**
     * Moves only the start so its clock time matches the end's and returns {start, end} with the
     * end as given. DataGroup.none leaves both unchanged.
     */
    public static long[] alignRange(long start, long end, DataGroup queryDataGroup) {
        long alignedStart = start;
        long alignedEnd = end;
        Calendar statCalendar = Calendar.getInstance();
        statCalendar.setTimeInMillis(start);
        int startHour = statCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = statCalendar.get(Calendar.MINUTE);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);

        // Hour grouping matches only the minute. Start 10:05, end 10:20 in the same hour gives 80
        // − 5 = 75 minutes, so the start becomes 11:20; start 09:20, end 10:05 gives −15, so
        // 09:05.
        if (DataGroup.hour.equals(queryDataGroup)) {
            if (startHour == endHour) {
                endMinute += 60;
            }
            alignedStart += BleUtil.minutesToMillis(endMinute - startMinute);
        } else if (!DataGroup.none.equals(queryDataGroup)) {
            int alignedMinute;
            if (endHour == startHour) {
                alignedMinute = endMinute - startMinute;
            } else if (endHour > startHour) {
                int span = (endHour - startHour) * 60;
                alignedMinute = span + endMinute - startMinute;
            } else {
                // endHour < startHour
                int endHourMinutes = endHour * 60;
                int startHourMinutes = startHour * 60;
                int minuteB = startHourMinutes + startMinute;
                int diffA = endHourMinutes + 60 * 24 + endMinute - minuteB;
                int diffB = minuteB - endHourMinutes - endMinute;
                // With an earlier end hour the shorter way round wins, ties going backward. Start
                // 22:00, end 01:30: diffA 210, diffB 1230, so forward 3 h 30 to 01:30. Start
                // 05:00, end 03:00: diffA 1320, diffB 120, so back 2 hours.
                if (diffA < diffB) {
                    alignedMinute = diffA;
                } else {
                    alignedMinute = -diffB;
                }
            }
            long adjustDuration = BleUtil.minutesToMillis(alignedMinute);
            alignedStart += adjustDuration;
        }
        long[] finalRange = new long[2];
        finalRange[0] = alignedStart;
        finalRange[1] = alignedEnd;
        return finalRange;
    }

    public static long floorToMinute(long millis) {
        // Whole minutes since the epoch, so seconds and milliseconds drop; negative times round
        // toward zero.
        return minutesToMillis(toMinutes(millis));
    }

    public static long floorToInterval(long millis, IntervalType intervalType) {
        // A null type throws NullPointerException at the switch; a type not listed gives 0.
        switch (intervalType) {
            case hour_15_min:
                return floorToQuarterHour(millis);
            case hour_30_min:
                return floorToHalfHour(millis);
            case hour_1_hour:
                return floorToHour(millis);
            case hour_2_hour:
                return floorToTwoHours(millis);
            case hour_4_hour:
                return floorToFourHours(millis);
            case day_8_hour:
                return floorToEightHours(millis);
            case week_1_day:
                return floorToDay(millis);
            case week_2_day:
                return floorToTwoDayStart(millis);
            case month_7_day:
                return floorToDayStart(millis);
            case month_15_day:
                return floorToHalfMonth(millis);
            case year_1_month:
                return floorToMonth(millis);
        }
        return 0;
    }

    /**
     * Same hour and minute on the 1st of the next month; December rolls to January of the next
     * year.
     */
    private static long nextMonthFirst(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int finalYear = year;
        int finalMonth;
        int finalDayOfMonth = 1;
        if (month == 11) {
            // 12月
            finalYear++;
            finalMonth = 0;
        } else {
            finalMonth = month + 1;
        }
        // 跳入下月1日 的同一时刻
        calendar.set(finalYear, finalMonth, finalDayOfMonth, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Same day, hour and minute one month on. A day beyond the target month's length rolls into
     * the month after under Calendar's default lenient handling; the grid fills step from month
     * starts, whose day 1 always exists.
     */
    public static long addOneMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int finalYear = year;
        int finalMonth;
        if (month == 11) {
            // 12月
            finalYear++;
            finalMonth = 0;
        } else {
            finalMonth = month + 1;
        }
        // 跳入下月 的同一日 同一时刻
        calendar.set(finalYear, finalMonth, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * From the 1st it goes to the 15th of the same month; from any other day to the 1st of the
     * next month, so the 15th steps to the next 1st.
     */
    public static long nextHalfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (day == 1) {
            // 当月的15日 同一时刻
            int finalDayOfMonth = 15;
            calendar.set(year, month, finalDayOfMonth, hour, minute);
        } else {
            // 跳入下月1日 的同一时刻
            return nextMonthFirst(millis);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The 15th of the previous month at the same hour and minute, whatever the input day.
     */
    private static long previousHalfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int finalYear = year;
        int finalDayOfMonth;
        int finalMonth;
        if (month == 0) {
            // 1月
            finalMonth = 11;
            finalYear--;
        } else {
            finalMonth = month - 1;
        }
        // 跳入上月 的15日 同一时刻
        finalDayOfMonth = 15;
        calendar.set(finalYear, finalMonth, finalDayOfMonth, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Mirror of addOneMonth: same day and clock time one month back, with January going to
     * December of the previous year.
     */
    public static long subtractOneMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int finalYear = year;
        int finalDayOfMonth;
        int finalMonth;
        if (month == 0) {
            // 1月
            finalMonth = 11;
            finalYear--;
        } else {
            finalMonth = month - 1;
        }
        // 跳入上月 的同一日 同一时刻
        finalDayOfMonth = day;
        calendar.set(finalYear, finalMonth, finalDayOfMonth, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Steps back between half-month lines: Mar 15 goes to Mar 1, and Mar 1 to Feb 15.
     */
    public static long floorToMonthStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int finalDayOfMonth;
        if (day == 1) {
            // 上个月的 15号 同一时刻
            return previousHalfMonth(millis);
        } else {
            finalDayOfMonth = 1;
            // 当月1日 同一时刻
            calendar.set(year, month, finalDayOfMonth, hour, minute);
        }
        return calendar.getTimeInMillis();
    }

    public static long minutesToMillis(int minutes) {
        // The 60L makes the product long, so large minute counts do not wrap as int.
        return minutes * 60L * 1000L;
    }

    public static long fractionalMinutesToMillis(float minutes) {
        // The product is computed in float and truncated toward zero: 1.5 minutes gives 90,000 ms.
        // A float keeps about seven significant digits, so long spans are not exact to the
        // millisecond.
        return (long) (minutes * 60L * 1000L);
    }

}
