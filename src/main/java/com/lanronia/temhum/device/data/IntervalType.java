/*
 * Lists the axis interval choices in a fixed order; getPreType and getNextType step one place
 * along that declaration order.
 */
package com.lanronia.temhum.device.data;

public enum IntervalType {
    hour_15_min, hour_30_min, hour_1_hour, hour_2_hour, hour_4_hour, day_8_hour,
    week_1_day, week_2_day,
    month_7_day, month_15_day,
    year_1_month;

    public static IntervalType getPreType(IntervalType curType) {
        int curIndex = curType.ordinal();
        // The first constant has no predecessor and gives null; getNextType likewise gives null
        // for the last, so getNextType(year_1_month) is null.
        if (curIndex == 0) {
            return null;
        }
        IntervalType[] intervalTypes = IntervalType.values();
        return intervalTypes[curIndex - 1];
    }

    public static IntervalType getNextType(IntervalType curType) {
        int curIndex = curType.ordinal();
        IntervalType[] intervalTypes = IntervalType.values();
        if (curIndex == intervalTypes.length - 1) {
            return null;
        }
        return intervalTypes[curIndex + 1];
    }
}
