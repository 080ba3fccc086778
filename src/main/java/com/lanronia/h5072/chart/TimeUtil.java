/*
 * Calendar helpers for the time axis. floorToInterval snaps a time down onto the tick grid of an
 * IntervalType, and the month stepping methods move between the 1st and 15th of months that
 * TimeIntervalLines walks through. The rest converts between minutes and milliseconds, cuts times
 * to whole minutes, names months and weekdays, and shifts a range's start onto its end's clock
 * minute. Every Calendar here comes from Calendar.getInstance(), so results follow the default
 * time zone.
 */
package com.lanronia.h5072.chart;

import com.lanronia.h5072.ble.BleUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * Indexed by Calendar.MONTH, which counts from 0 for January.
     */
    private static String[] monthShortNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday.
     */
    private static String[] dayShortNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Arrays.asList views, so these public lists have a fixed size.
     */
    public static List<String> dayShortList = Arrays.asList(dayShortNames);
    public static List<String> monthShortList = Arrays.asList(monthShortNames);
    private static String[] monthLongNames = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};
    private static List<String> monthLongList = Arrays.asList(monthLongNames);


    /**
     * Static helpers only; no instances.
     */
    private TimeUtil() {
    }

    /**
     * 按结束时间的分钟对齐开始时间
     *
     * @param startTimeStamp 开始时间
     * @param endTimeStamp   结束时间
     * @param interval       时间区间
     * @return 对齐后的开始时间和原结束时间
     */
    public static long[] alignRange(long startTimeStamp, long endTimeStamp, DataGroup interval) {
        // Compares only hour and minute of day; the dates of both times are ignored. The end time
        // is returned unchanged, and DataGroup.none leaves the start unchanged too.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(startTimeStamp);
        int startHour = instance.get(Calendar.HOUR_OF_DAY);
        int startMinutes = instance.get(Calendar.MINUTE);

        instance.setTimeInMillis(endTimeStamp);
        int endHour = instance.get(Calendar.HOUR_OF_DAY);
        int endMinutes = instance.get(Calendar.MINUTE);

        // Hourly: a different hour shifts by the minute gap, so 09:20 with end 10:50 moves by +30
        // to 09:50. In the same hour 60 is added, so 10:20 with end 10:50 moves by +90 to 11:50.
        if (DataGroup.hour.equals(interval)) {
            int intervalMinutes;
            if (startHour == endHour) {
                intervalMinutes = (endMinutes + 60) - startMinutes;
            } else {
                intervalMinutes = endMinutes - startMinutes;
            }
            startTimeStamp = startTimeStamp + BleUtil.toMillis(intervalMinutes);
        } else if (!DataGroup.none.equals(interval)) {
            int minuteIntervalDifference;
            if (endHour == startHour) {
                minuteIntervalDifference = endMinutes - startMinutes;
            } else if (endHour > startHour) {
                minuteIntervalDifference = ((endHour - startHour) * 60 + endMinutes) - startMinutes;
            } else {
                // End hour earlier than start hour: the shorter way wins. Start 23:30, end 01:10
                // gives forward 100 and backward 1340, so +100. Start 10:40, end 09:20 gives
                // forward 1360 and backward 80, so -80.
                int bigTime = endHour * 60 + 1440;//大区间是第二天到开始时间区间
                int smallTime = startHour * 60 + startMinutes;
                int forward = (bigTime + endMinutes) - smallTime;//大区间正常面向前走，即考虑一天中24小时
                int backward = smallTime - (bigTime - 1440 + endMinutes);//大区间直接面向后走
                if (forward >= backward) {
                    minuteIntervalDifference = -backward;//向左偏移的显示模式
                } else {
                    minuteIntervalDifference = forward;//向右偏移的显示模式
                }
            }
            startTimeStamp = startTimeStamp + BleUtil.toMillis(minuteIntervalDifference);
        }
        return new long[]{startTimeStamp, endTimeStamp};
    }

    /**
     * 开始时间修正为0秒
     *
     * @return 开始时间轴
     */
    public static long truncateToMinute(long startTimeStamp) {
        // Dividing down to whole minutes and multiplying back drops seconds and milliseconds, e.g.
        // 10:05:42.300 becomes 10:05:00.000.
        startTimeStamp = millisToMinutes(startTimeStamp);
        startTimeStamp = minutesToMillis((int) startTimeStamp);
        return startTimeStamp;
    }

    public static String getMonthShortName(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        int month = instance.get(Calendar.MONTH);
        return monthShortList.get(month);
    }

    public static String getDayShortName(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        return dayShortList.get(dayOfWeek - 1);
    }


    /**
     * Floors to 00:00 on the 1st for days 1–14 and on the 15th otherwise. Example: the 20th at
     * 10:30 goes back to the 15th. Like the other floor helpers it removes only days, hours and
     * minutes, so seconds and milliseconds are kept.
     */
    private static long floorToHalfMonth(long dayOneTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayOneTimeStamp);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day < 15 ? 1 : 15);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Removes the minutes past the last quarter hour and keeps seconds, e.g. 10:52:30 becomes
     * 10:45:30.
     */
    private static long floorToQuarterHour(long hourOneTimeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(hourOneTimeStamp);
        int min = instance.get(Calendar.MINUTE);
        if (min >= 15) {
            if (min >= 30) {
                if (min >= 45) {
                    min = min - 45;
                } else {
                    min = min - 30;
                }
            } else {
                min = min - 15;
            }
        }
        return hourOneTimeStamp - min * 60L * 1000L;
    }

    /**
     * Sets hour and minute to 0 on the same day.
     */
    private static long floorToDay(long dayTwoTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayTwoTimeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Removes the minute count only, so 10:52:30 becomes 10:00:30.
     */
    private static long floorToHour(long hourTwoTimeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(hourTwoTimeStamp);
        int min = instance.get(Calendar.MINUTE);
        return hourTwoTimeStamp - min * 60L * 1000L;
    }

    /**
     * Floors to 00:00 on day 1.
     */
    private static long floorToMonth(long monthOneTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthOneTimeStamp);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same result as floorToDay, so two-day ticks start from any midnight, not from a fixed
     * even-day grid.
     */
    private static long floorToTwoDays(long dayOneTimeStamp) {
        return floorToDay(dayOneTimeStamp);
    }

    /**
     * The chain reduces the hour to its remainder mod 2. Example: 13:25 leaves 1 h 25 min, so 85
     * minutes are removed, giving 12:00.
     */
    private static long floorToTwoHours(long hourTwoTimeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(hourTwoTimeStamp);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (hour >= 2) {
            if (hour >= 4) {
                if (hour >= 6) {
                    if (hour >= 8) {
                        if (hour >= 10) {
                            if (hour >= 12) {
                                if (hour >= 14) {
                                    if (hour >= 16) {
                                        if (hour >= 18) {
                                            if (hour >= 20) {
                                                if (hour >= 22) {
                                                    hour = hour - 22;
                                                } else {
                                                    hour = hour - 20;
                                                }
                                            } else {
                                                hour = hour - 18;
                                            }
                                        } else {
                                            hour = hour - 16;
                                        }
                                    } else {
                                        hour = hour - 14;
                                    }
                                } else {
                                    hour = hour - 12;
                                }
                            } else {
                                hour = hour - 10;
                            }
                        } else {
                            hour = hour - 8;
                        }
                    } else {
                        hour = hour - 6;
                    }
                } else {
                    hour = hour - 4;
                }
            } else {
                hour = hour - 2;
            }
        }
        return hourTwoTimeStamp - (hour * 60 + min) * 60L * 1000L;
    }

    /**
     * 10:52 becomes 10:30 and 10:12 becomes 10:00.
     */
    private static long floorToHalfHour(long hourHalfTimeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(hourHalfTimeStamp);
        int min = instance.get(Calendar.MINUTE);
        if (min >= 30) {
            min = min - 30;
        }
        return hourHalfTimeStamp - min * 60L * 1000L;
    }

    /**
     * Removes hours mod 4 plus minutes: 14:10 leaves 2 h 10 min, so 130 minutes come off, giving
     * 12:00.
     */
    private static long floorToFourHours(long hourFourTimeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(hourFourTimeStamp);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (hour >= 4) {
            if (hour >= 8) {
                if (hour >= 12) {
                    if (hour >= 16) {
                        if (hour >= 20) {
                            hour = hour - 20;
                        } else {
                            hour = hour - 16;
                        }
                    } else {
                        hour = hour - 12;
                    }
                } else {
                    hour = hour - 8;
                }
            } else {
                hour = hour - 4;
            }
        }
        return hourFourTimeStamp - (hour * 60 + min) * 60L * 1000L;
    }

    /**
     * Same as floorToDay; no weekday alignment is applied.
     */
    private static long floorToWeek(long weekTimeStamp) {
        return floorToDay(weekTimeStamp);
    }


    /**
     * Snaps to 00:00, 08:00 or 16:00, e.g. 17:45 loses 1 h 45 min.
     */
    private static long floorToEightHours(long hour8TimeStamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(hour8TimeStamp);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (hour >= 8) {
            if (hour >= 16) {
                hour = hour - 16;
            } else {
                hour = hour - 8;
            }
        }
        return hour8TimeStamp - (hour * 60 + min) * 60L * 1000L;
    }

    /**
     * 分钟转换为毫秒
     *
     * @param minute 分钟
     * @return 毫秒
     */
    public static long minutesToMillis(int minute) {
        // The long literals make the product long, so large minute counts do not overflow int.
        return minute * 60L * 1000L;
    }

    /**
     * 分钟转换为毫秒
     *
     * @param minute 分钟
     * @return 毫秒
     */
    public static long floatMinutesToMillis(float minute) {
        // The cast truncates toward zero, so fractions of a millisecond are dropped.
        return (long) (minute * 60 * 1000);
    }

    /**
     * 毫秒转换为分钟
     *
     * @param millis 毫秒
     * @return 分钟
     */
    public static int millisToMinutes(long millis) {
        // Integer division truncates toward zero before the cast to int.
        return (int) (millis / 60L / 1000L);
    }

    /**
     * 向下对齐到时间段对应的刻度时间
     *
     * @param time     开始时间
     * @param interval 时间段间隔
     * @return 转化之后的时间
     */
    public static long floorToInterval(long time, IntervalType interval) {
        // Each case uses the floor helper for its tick step, so the result is the last tick at or
        // before the time.
        switch (interval) {
            case hour_15_min:
                time = floorToQuarterHour(time);
                break;
            case hour_30_min:
                time = floorToHalfHour(time);
                break;
            case hour_1_hour:
                time = floorToHour(time);
                break;
            case hour_2_hour:
                time = floorToTwoHours(time);
                break;
            case hour_4_hour:
                time = floorToFourHours(time);
                break;
            case day_8_hour:
                time = floorToEightHours(time);
                break;
            case week_1_day:
                time = floorToDay(time);
                break;
            case week_2_day:
                time = floorToTwoDays(time);
                break;
            case month_7_day:
                time = floorToWeek(time);
                break;
            case month_15_day:
                time = floorToHalfMonth(time);
                break;
            case year_1_month:
                time = floorToMonth(time);
                break;
            // Any other type yields 0.
            default:
                time = 0L;
                break;
        }
        return time;
    }

    /**
     * 1st of the next month at the same hour and minute; December wraps to January of the next
     * year.
     */
    private static long nextMonthFirst(long source) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(source);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (month == Calendar.DECEMBER) {
            year += 1;
            month = 0;
        } else {
            month += 1;
        }
        instance.set(year, month, 1, hour, min);
        return instance.getTimeInMillis();
    }

    /**
     * Same day next month. Calendar is lenient by default, so a day the target month lacks rolls
     * forward; e.g. 31 January gives early March.
     */
    public static long addOneMonth(long source) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(source);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (month == Calendar.DECEMBER) {
            year += 1;
            month = 0;
        } else {
            month += 1;
        }
        instance.set(year, month, day, hour, min);
        return instance.getTimeInMillis();
    }

    /**
     * Day 1 goes to the 15th of the same month; any other day goes to the 1st of the next month.
     * Hour and minute are kept.
     */
    public static long nextHalfMonth(long source) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(source);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        long time;
        if (day == 1) {//主要判断时间戳属于前一个月半各或者一个月半个
            instance.set(year, month, 15, hour, min);
            time = instance.getTimeInMillis();
            return time;
        }
        return nextMonthFirst(source);
    }

    /**
     * Always the 15th of the previous month, wrapping January back to the previous December.
     */
    private static long previousHalfMonth(long source) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(source);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (month == Calendar.JANUARY) {
            year -= 1;
            month = Calendar.DECEMBER;
        } else {
            month -= 1;
        }
        instance.set(year, month, 15, hour, min);
        return instance.getTimeInMillis();
    }

    /**
     * Same day previous month; lenient Calendar rolls a missing day forward, e.g. 31 March gives
     * early March.
     */
    public static long subtractOneMonth(long source) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(source);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (month == Calendar.JANUARY) {
            year -= 1;
            month = Calendar.DECEMBER;
        } else {
            month -= 1;
        }
        instance.set(year, month, day, hour, min);
        return instance.getTimeInMillis();
    }

    /**
     * Day 1 goes back to the previous month's 15th; any other day goes to the 1st of the same
     * month.
     */
    public static long previousMonthFloor(long source) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(source);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        if (day == 1) {//主要判断时间戳属于前一个月半各或者一个月半个
            return previousHalfMonth(source);
        }
        instance.set(year, month, 1, hour, min);
        return instance.getTimeInMillis();
    }

}
