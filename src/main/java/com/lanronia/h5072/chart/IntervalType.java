/*
 * Chart time intervals from finest to coarsest; getPreType and getNextType step one place through
 * declaration order, so reordering the constants changes navigation.
 */
package com.lanronia.h5072.chart;

public enum IntervalType {
    hour_15_min,
    hour_30_min,
    hour_1_hour,
    hour_2_hour,
    hour_4_hour,
    day_8_hour,
    week_1_day,
    week_2_day,
    month_7_day,
    month_15_day,
    year_1_month;

    public static IntervalType getPreType(IntervalType intervalType) {
        int ordinal = intervalType.ordinal();
        // The first constant has no predecessor, so this returns null; getNextType likewise
        // returns null at the last constant.
        if (ordinal == 0) return null;
        return values()[ordinal - 1];
    }

    public static IntervalType getNextType(IntervalType intervalType) {
        int ordinal = intervalType.ordinal();
        int length = values().length;
        if (ordinal == length - 1) return null;
        return values()[ordinal + 1];
    }
}
