/*
 * Calendar helpers in the device's default time zone that turn epoch-millisecond timestamps into
 * chart interval boundaries. floorToInterval maps an IntervalType to one private floor routine.
 * nextHalfMonth, addOneMonth, subtractOneMonth and floorToMonthStart step between month and
 * half-month boundaries. alignRangeToGroup moves the start of a range by a minute offset chosen
 * from the DataGroup. The minute-based floors subtract whole minutes from ts, and the day and
 * month floors reset only the hour and minute fields, so the seconds and milliseconds of the input
 * survive in every result.
 */
package com.lanronia.temhum.util;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.device.data.IntervalType;
import com.lanronia.temhum.device.model.DataGroup;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeUtil {
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private static String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static String[] weekdayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Arrays.asList gives fixed-size list views backed by the arrays above, so get works but add
     * or remove throws UnsupportedOperationException.
     */
    public static List<String> weekdayList = Arrays.asList(weekdayNames);
    public static List<String> monthList = Arrays.asList(monthNames);

    private TimeUtil() {
    }

    /**
     * 时间区间对齐
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param group     分组数据
     * @return 时间区间
     */
    public static long[] alignRangeToGroup(long startTime, long endTime, DataGroup group) {
        // Reads the hour and minute of both ends in local time; only the start is ever moved, and
        // the end is returned unchanged. A null group fails both equals checks below and so takes
        // the generic branch.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(startTime);
        int startHour = calendar1.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar1.get(Calendar.MINUTE);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(endTime);
        int endHour = calendar2.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar2.get(Calendar.MINUTE);

        int offset = 0;

        if (DataGroup.hour.equals(group)) {
            //结束分钟 - 开始分钟, 同一小时内再加 60 分钟
            if (startHour == endHour) {
                // Same hour: 10:20 to 10:50 gives 30 + 60 = 90 minutes, which puts the start at
                // 11:50.
                offset = endMinute - startMinute;
                offset += 60;
            } else {
                // Different hours: only the minutes count, so the start takes the end's minute
                // within its own hour; 10:20 to 12:05 gives -15 and a start of 10:05.
                offset = endMinute - startMinute;
            }
            long offsetMillis = BleUtil.minutesToMillis(offset);
            return new long[]{startTime + offsetMillis, endTime};
        } else if (!DataGroup.none.equals(group)) {
            //offset 分正负计算

            //结束时间 - 开始时间
            if (endHour == startHour) {
                //相等
                offset = endMinute - startMinute;
            } else if (endHour > startHour) {
                //一般情况
                offset = ((endHour - startHour) * 60 + endMinute) - startMinute;
            } else {
                //结束时间的小时小于开始时间的小时

                int nextDayTime = endHour * 60 + 24 * 60 + endMinute;
                // Wrap case: nextDayTime is the end's clock time counted into the following day,
                // and prevDayTime is the start's clock time, both in minutes after the start day's
                // midnight.
                int prevDayTime = startHour * 60 + startMinute;

                // nextDayDiff is how far forward the end's time lies, and prevDayDiff is how far
                // back it lies on the start's day.
                int nextDayDiff = nextDayTime - prevDayTime;
                int prevDayDiff = prevDayTime - endHour * 60 - endMinute;

                // The shorter move wins, and a tie moves backward. 22:00 to 03:00 gives 300
                // forward against 1140 back, so +300. 20:00 to 08:00 gives 720 each way, so -720.
                if (nextDayDiff >= prevDayDiff) {
                    //次日差值 >= 前日差值, 反向偏移
                    offset = -prevDayDiff;
                } else {
                    //次日差值更小, 正向偏移
                    offset = nextDayDiff;
                }
            }

            // In the equal-hour and later-hour branches the offset is the end's clock time minus
            // the start's, so the start lands on the end's time of day; 08:10 and 14:40 give 390
            // minutes.
            long offsetMillis = BleUtil.minutesToMillis(offset);

            return new long[]{startTime + offsetMillis, endTime};
        }

        // DataGroup.none returns the range as passed.
        return new long[]{startTime, endTime};
    }

    /**
     * 截断秒
     *
     * @return 到分钟的时间
     */
    public static long truncateToMinute(long ts) {
        // toMinutes truncates toward zero, so seconds and milliseconds drop for a non-negative ts
        // (125,999 ms becomes 120,000 ms); a negative ts rounds up toward zero instead.
        return minutesToMillis(toMinutes(ts));
    }

    public static String getMonthName(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int month = calendar.get(Calendar.MONTH);
        return monthList.get(month);
    }

    public static String getWeekdayName(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return weekdayList.get(day - 1);
    }

    /**
     * 将时间对齐到半个月的整点
     */
    private static long floorToHalfMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Days 1 to 14 go to the 1st and days 15 onward go to the 15th; the second and millisecond
        // fields are left as they were.
        calendar.set(Calendar.DAY_OF_MONTH, day < 15 ? 1 : 15);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 将时间对齐到15分钟的整点
     *
     * @return 时间戳
     */
    private static long floorTo15Minutes(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        // The cascade reduces minute to its remainder within the quarter hour: 37 becomes 7, so
        // 10:37:20 comes back as 10:30:20.
        int minute = calendar.get(Calendar.MINUTE);
        if (minute >= 15) {
            if (minute < 30) {
                minute -= 15;
            } else if (minute < 45) {
                minute -= 30;
            } else {
                minute -= 45;
            }
        }

        long offset = minute * 60L * 1000L;
        return ts - offset;
    }

    /**
     * 时间对齐到当前日的起始
     */
    private static long floorToDay(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        // Only hour and minute are cleared, so 14:05:30 becomes 00:00:30 of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 将时间对齐到小时的整点
     */
    private static long floorToHour(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int minute = calendar.get(Calendar.MINUTE);

        // Subtracting the minute count keeps the seconds: 09:48:12 becomes 09:00:12.
        long offset = minute * 60L * 1000L;
        return ts - offset;
    }

    /**
     * 将时间对齐到当前月的起始
     */
    private static long floorToMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 对齐到 2 天周期
     */
    private static long floorToTwoDayCycle(long ts) {
        // Delegates to floorToDay, so the result is the start of the same calendar day.
        return floorToDay(ts);
    }

    private static long floorTo2Hours(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The cascade leaves hour as its offset within an even two-hour block. For 15:47 that
        // gives hour 1, so 107 minutes are subtracted to reach 14:00.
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
                                                    hour -= 22;
                                                } else {
                                                    hour -= 20;
                                                }
                                            } else {
                                                hour -= 18;
                                            }
                                        } else {
                                            hour -= 16;
                                        }
                                    } else {
                                        hour -= 14;
                                    }
                                } else {
                                    hour -= 12;
                                }
                            } else {
                                hour -= 10;
                            }
                        } else {
                            hour -= 8;
                        }
                    } else {
                        hour -= 6;
                    }
                } else {
                    hour -= 4;
                }
            } else {
                hour -= 2;
            }
        }

        long offsetMillis = 60L * 1000L * (hour * 60 + minute);
        return ts - offsetMillis;
    }

    /**
     * 将时间对齐半小时
     */
    private static long floorToHalfHour(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes 30 to 59 are measured from the half hour: 10:42 loses 12 minutes and becomes
        // 10:30.
        if (minute >= 30) {
            minute -= 30;
        }
        long offset = minute * 60L * 1000L;
        return ts - offset;
    }

    /**
     * 将时间对齐到 4 小时的周期
     *
     * @param ts 时间戳
     * @return 对齐后的时间戳
     */
    private static long floorTo4Hours(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Blocks start at 0, 4, 8, 12, 16 and 20. 10:25 is 2 h 25 min into the 08:00 block, so 145
        // minutes are subtracted.
        if (hour >= 4) {
            if (hour >= 8) {
                if (hour >= 12) {
                    if (hour >= 16) {
                        if (hour >= 20) {
                            hour -= 20;
                        } else {
                            hour -= 16;
                        }
                    } else {
                        hour -= 12;
                    }
                } else {
                    hour -= 8;
                }
            } else {
                hour -= 4;
            }
        }
        long offsetMillis = 60L * 1000L * (hour * 60 + minute);
        return ts - offsetMillis;
    }

    private static long floorToSevenDayCycle(long ts) {
        // Delegates to floorToDay, giving the start of the same calendar day.
        return floorToDay(ts);
    }

    /**
     * 时间戳对齐到 8 小时的周期单位
     *
     * @param ts 时间戳
     * @return 对齐后的时间戳
     */
    private static long floorTo8Hours(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Blocks start at 0, 8 and 16. 19:05 is 3 h 5 min past 16:00, so it floors to 16:00.
        if (hour >= 8) {
            if (hour >= 16) {
                hour -= 16;
            } else {
                hour -= 8;
            }
        }

        long offsetMillis = 60L * 1000L * (hour * 60 + minute);
        return ts - offsetMillis;
    }

    public static int toMinutes(long millis) {
        // Integer division truncates toward zero, and the int cast wraps for values past
        // Integer.MAX_VALUE minutes.
        return (int) (millis / 60L / 1000L);
    }


    /**
     * 时间戳对齐到间隔开始时
     *
     * @param ts   时间戳
     * @param type 间隔单位
     * @return 对齐后的时间戳
     */
    public static long floorToInterval(long ts, IntervalType type) {
        // Switching on a null type throws NullPointerException, and any constant without a case
        // here yields 0 rather than a timestamp.
        switch (type) {
            case hour_15_min:
                return floorTo15Minutes(ts);
            case hour_30_min:
                return floorToHalfHour(ts);
            case hour_1_hour:
                return floorToHour(ts);
            case hour_2_hour:
                return floorTo2Hours(ts);
            case hour_4_hour:
                return floorTo4Hours(ts);
            case day_8_hour:
                return floorTo8Hours(ts);
            case week_1_day:
                return floorToDay(ts);
            case week_2_day:
                return floorToTwoDayCycle(ts);
            case month_7_day:
                return floorToSevenDayCycle(ts);
            case month_15_day:
                return floorToHalfMonth(ts);
            case year_1_month:
                return floorToMonth(ts);
            default:
                return 0;
        }
    }


    /**
     * 起始时间增加1个月
     *
     * @param ts 时间戳
     * @return 下个月起始
     */
    private static long startOfNextMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // December rolls over to January of the next year; hour and minute are kept while the day
        // becomes 1.
        if (month == 11) {
            //当前12月, 到次年1月
            month = 0;
            year += 1;
        } else {
            //12月以前, 增加一个月
            month += 1;
        }

        // The five-field set leaves seconds and milliseconds as they were read from ts.
        calendar.set(year, month, 1, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * 增加一个月
     */
    public static long addOneMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (month == 11) {
            //当前12月, 到次年1月
            month = 0;
            year += 1;
        } else {
            //12月以前, 增加一个月
            month += 1;
        }

        // The day is kept as is, and a lenient Calendar carries a day the target month lacks
        // forward: 31 January becomes 3 March in a non-leap year.
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }



    /**
     * 下一个半个月
     */
    public static long nextHalfMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Only the 1st steps to the 15th of the same month. Every other day, including the 2nd to
        // the 14th, goes to the 1st of the next month.
        if (day == 1) {
            //当前为起始日(1号), 到15号
            calendar.set(year, month, 15, hour, minute);
            return calendar.getTimeInMillis();
        } else {
            //到下个月起始日
            return startOfNextMonth(ts);
        }
    }

    /**
     * 减少半个月
     */
    private static long previousHalfMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The result is always the 15th of the previous month, whatever day ts falls on.
        if (month == 0) {
            //当前为1月, 到12月; 年份 - 1
            month = 11;
            year -= 1;
        } else {
            //其他, 前一个月
            month -= 1;
        }
        //到上个月15号
        calendar.set(year, month, 15, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * 前一个月
     */
    public static long subtractOneMonth(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (month == 0) {
            //当前为1月, 到12月; 年份 - 1
            month = 11;
            year -= 1;
        } else {
            //其他, 前一个月
            month -= 1;
        }

        // As in addOneMonth, a day the target month lacks rolls forward: 31 March gives 3 March in
        // a non-leap year.
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * 回到起始半个月
     */
    public static long floorToMonthStart(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 1 March steps back to 15 February, while 20 March goes to 1 March; hour and minute are
        // kept in both cases.
        if (day == 1) {
            //当前 1号, 退半个月
            return previousHalfMonth(ts);
        } else {
            //当前不是1号, 到1号
            calendar.set(year, month, 1, hour, minute);
            return calendar.getTimeInMillis();
        }
    }

    /**
     * 分钟 -> 毫秒
     *
     * @param minutes 分钟
     * @return 毫秒
     */
    public static long minutesToMillis(int minutes) {
        // Long literals force 64-bit arithmetic, so large minute counts do not overflow int.
        return minutes * 60L * 1000L;
    }

    public static long floatMinutesToMillis(float value) {
        // Float math keeps about seven significant digits, so large values lose precision; 1.5
        // gives 90,000.
        return (long) (value * 60f * 1000f);
    }
}
