/*
 * Calendar arithmetic for a chart's time axis. floorToInterval picks, per IntervalType, the floor
 * giving the line at or before a time. The next/previous month and half-month steps walk that
 * calendar grid where steps vary in length, and both feed TimeIntervalLines. The remaining methods
 * convert between milliseconds and minutes, map times to short month and weekday names, and shift
 * a range's start to its end's clock time per DataGroup.
 */
package com.lanronia.h5074.chart;

import com.lanronia.h5074.ble.BleUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar-based alignment helpers in the default time zone. The floors remove whole minutes, so
 * the seconds and milliseconds of the input remain.
 */
public class TimeUtil {
    /**
     * Indexed by Calendar.MONTH, where January is 0.
     */
    private static String[] shortMonths = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Sunday is 1.
     */
    private static String[] shortWeekdays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Arrays.asList views the array: elements can be replaced, but the list cannot grow or shrink.
     */
    public static List<String> shortWeekdayList = Arrays.asList(shortWeekdays);
    private static String[] longMonths = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private static List<String> longMonthList = Arrays.asList(longMonths);
    public static List<String> shortMonthList = Arrays.asList(shortMonths);


    private TimeUtil() {
    }

    /**
     * Moves startTime by whole minutes so its clock time matches endTime's; endTime is returned
     * unchanged. hour matches only the minute of the hour, none changes nothing, and every other
     * group matches hour and minute.
     */
    public static long[] alignRangeToGroup(long startTime, long endTime, DataGroup dataGroup) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endTime);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);

        if (DataGroup.hour.equals(dataGroup)) {
            if (startHour == endHour) {
                endMinute += 60;
            }
            // Example: start 09:20, end 10:05 gives -15, so start becomes 09:05.
            int difMinutes = (endMinute - startMinute);
            startTime += BleUtil.minutesToMillis(difMinutes);
            return new long[]{startTime, endTime};
        }
        if (DataGroup.none.equals(dataGroup)) {
            return new long[]{startTime, endTime};
        }

        int difMinutes;
        if (endHour == startHour) {
            difMinutes = (endMinute - startMinute);
        } else if (endHour > startHour) {
            // Example: start 08:50, end 11:10 gives 2*60 + 10 - 50 = 80 minutes forward.
            difMinutes = (endHour - startHour) * 60 + endMinute - startMinute;
        } else {
            //endHour<startHour
            int normalWay = endHour * 60 + endMinute + 1440 - (startHour * 60 + startMinute);
            int way3 = (startHour * 60 + startMinute - endHour * 60 - endMinute);
            // Takes the shorter of going forward across midnight or back the same day, ties going
            // back. Example: start 22:00, end 03:00 is 300 forward against 1140 back, so +300;
            // start 10:00, end 02:00 is 960 against 480, so -480.
            if (normalWay >= way3) {
                //往前减way3分钟
                difMinutes = -way3;
            } else {
                difMinutes = normalWay;
            }
        }
        startTime += BleUtil.minutesToMillis(difMinutes);
        return new long[]{startTime, endTime};
    }

    /**
     * Integer division drops seconds and milliseconds, rounding toward zero, so negative times
     * round up.
     */
    public static long truncateToMinute(long millis) {
        int minute = toMinutes(millis);
        return minutesToMillis(minute);
    }

    public static String getMonthName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int idx = calendar.get(Calendar.MONTH);
        // Always the English short name from the table, whatever the default locale.
        return shortMonthList.get(idx);
    }

    public static String getWeekdayName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int idx = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1.
        return shortWeekdayList.get(idx - 1);
    }

    //对齐到当月1号或15号
    private static long floorToHalfMonthDays(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Days 1 to 14 fall back to the 1st, and days 15 to 31 fall back to the 15th. Example: the
        // 20th at 09:30 goes back to the 15th at 00:00.
        calendar.set(Calendar.DAY_OF_MONTH, day < 15 ? 1 : 15);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    //0 <= dif < 15
    private static long floorToQuarterHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int minute = calendar.get(Calendar.MINUTE);
        // Removes the minute's remainder within its quarter; example: 10:52 removes 7 minutes,
        // giving 10:45.
        if (minute >= 15) {
            if (minute < 30) {
                minute -= 15;
            } else if (minute < 45) {
                minute -= 30;
            } else {
                minute -= 45;
            }
        }
        return millis - minutesToMillis(minute);
    }

    //0 <= dif < 24h
    private static long floorToDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    //0 <= dif < 1h
    private static long floorToWholeHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int minute = calendar.get(Calendar.MINUTE);
        // Subtracts the minutes from the instant instead of setting fields; example: 14:38 gives
        // 14:00.
        return millis - minutesToMillis(minute);
    }

    //对齐到当月1号
    private static long floorToMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Truncates toward zero into an int; epoch times fit for about 4,000 years after 1970, beyond
     * which the cast wraps.
     */
    public static int toMinutes(long millis) {
        return (int) (millis / 60 / 1000);
    }

    public static long floorToInterval(long millis, IntervalType intervalType) {
        // Stays 0 for an intervalType that has no case below.
        long value = 0;
        switch (intervalType) {
            case hour_15_min:
                value = floorToQuarterHour(millis);
                break;
            case hour_30_min:
                value = floorToHalfHour(millis);
                break;
            case hour_1_hour:
                value = floorToWholeHour(millis);
                break;
            case hour_2_hour:
                value = floorToTwoHour(millis);
                break;
            case hour_4_hour:
                value = floorToFourHour(millis);
                break;
            case day_8_hour:
                value = floorToEightHour(millis);
                break;
            case week_1_day:
                //00:00:00
                value = floorToDay(millis);
                break;
            case week_2_day:
                //步长2天
                value = floorToTwoDayStep(millis);
                break;
            case month_7_day:
                //step 7 days
                value = floorToSevenDayStep(millis);
                break;
            case month_15_day:
                value = floorToHalfMonthDays(millis);
                break;
            case year_1_month:
                value = floorToMonth(millis);
                break;
        }
        return value;
    }

    /**
     * 返回下一个月1号的同一时分
     */
    private static long nextMonthStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        if (months == 11) {
            years++;
            months = 0;
        } else {
            months++;
        }
        // Seconds and milliseconds are not among the fields set, so they carry over; example: Dec
        // 20 08:30 gives Jan 1 08:30 of the next year.
        calendar.set(years, months, 1, hours, minutes);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回后一个月(同一天)
     */
    public static long nextMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        if (months == 11) {
            years++;
            months = 0;
        } else {
            months++;
        }
        // The default Calendar is lenient, so a day beyond the next month's length rolls forward:
        // Jan 31 becomes Mar 3 in a non-leap year.
        calendar.set(years, months, days, hours, minutes);
        return calendar.getTimeInMillis();
    }

    /**
     * 返回后15号(同一月)或下一个月月初
     */
    public static long nextHalfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        // Example: Mar 1 gives Mar 15, while Mar 15 or any other day after the 1st gives Apr 1.
        if (days == 1) {
            calendar.set(years, months, 15, hours, minutes);
            return calendar.getTimeInMillis();
        } else {
            return nextMonthStart(millis);
        }
    }


    /**
     * 15th of the previous month at the same hour and minute; January wraps to December of the
     * year before.
     */
    private static long previousFifteenth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        if (months == 0) {
            years--;
            months = 11;
        } else {
            months--;
        }
        calendar.set(years, months, 15, hours, minutes);
        return calendar.getTimeInMillis();
    }

    public static long previousMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        if (months == 0) {
            years--;
            months = 11;
        } else {
            months--;
        }
        // A day past the previous month's end rolls forward under the lenient Calendar, e.g. Mar
        // 31 becomes Mar 3 in a non-leap year.
        calendar.set(years, months, days, hours, minutes);
        return calendar.getTimeInMillis();
    }

    public static long previousHalfMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        // Walks the 1st/15th grid backwards: Mar 15, or any day after the 1st, gives Mar 1, and
        // Mar 1 gives Feb 15.
        if (days == 1) {
            return previousFifteenth(millis);
        } else {
            calendar.set(years, months, 1, hours, minutes);
            return calendar.getTimeInMillis();
        }
    }


    //对齐到0点、8点或16点
    private static long floorToEightHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int dif;
        // Example: 17:40 leaves 1 hour 40, so 100 minutes are removed, giving 16:00.
        if (hours >= 8) {
            if (hours >= 8 && hours < 16) {
                hours -= 8;
            } else {
                hours -= 16;
            }
        }
        dif = hours * 60 + minutes;
        return millis - minutesToMillis(dif);
    }

    /**
     * Floors to midnight only, so month_7_day lines start on the given day, not on a fixed
     * weekday.
     */
    private static long floorToSevenDayStep(long millis) {
        return floorToDay(millis);
    }

    //对齐到4的整数倍小时
    private static long floorToFourHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int dif;
        // Example: 13:25 removes 1 hour 25, giving 12:00.
        if (hours >= 4) {
            if (hours >= 4 && hours < 8) {
                hours -= 4;
            } else if (hours >= 8 && hours < 12) {
                hours -= 8;
            } else if (hours >= 12 && hours < 16) {
                hours -= 12;
            } else if (hours >= 16 && hours < 20) {
                hours -= 16;
            } else {
                hours -= 20;
            }
        }
        dif = hours * 60 + minutes;
        return millis - minutesToMillis(dif);
    }

    //对齐到偶数小时
    private static long floorToTwoHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int dif ;
        // Example: 09:10 removes 1 hour 10, giving 08:00.
        if (hours >= 2) {
            if (hours >= 2 && hours < 4) {
                hours -= 2;
            } else if (hours >= 4 && hours < 6) {
                hours -= 4;
            } else if (hours >= 6 && hours < 8) {
                hours -= 6;
            } else if (hours >= 8 && hours < 10) {
                hours -= 8;
            } else if (hours >= 10 && hours < 12) {
                hours -= 10;
            } else if (hours >= 12 && hours < 14) {
                hours -= 12;
            } else if (hours >= 14 && hours < 16) {
                hours -= 14;
            } else if (hours >= 16 && hours < 18) {
                hours -= 16;
            } else if (hours >= 18 && hours < 20) {
                hours -= 18;
            } else if (hours >= 20 && hours < 22) {
                hours -= 20;
            } else {
                hours -= 22;
            }
        }
        dif = hours * 60 + minutes;
        return millis - minutesToMillis(dif);
    }

    private static long floorToTwoDayStep(long millis) {
        return floorToDay(millis);
    }

    //0 <= dif < 30
    private static long floorToHalfHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int dif;
        int minute = calendar.get(Calendar.MINUTE);
        // Example: 10:47 removes 17 minutes, giving 10:30.
        if (minute < 30) {
            dif = minute;
        } else {
            dif = minute - 30;
        }
        return millis - minutesToMillis(dif);
    }
    public static long minutesToMillis(int minutes) {
        // Casts to long before multiplying, so large minute counts do not overflow int.
        return (long) minutes * 60 * 1000;
    }

    public static long floatMinutesToMillis(float minutes) {
        // Computed in float, so results above 2^24 ms (about 4.7 hours) are rounded to float
        // precision before the cast truncates toward zero.
        return (long) (minutes * 60 * 1000);
    }
}
