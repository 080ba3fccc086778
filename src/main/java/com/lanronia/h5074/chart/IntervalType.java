/*
 * Chart interval steps, declared from finest to coarsest. getNextType and getPreType move one
 * position along the declaration order and return null past either end; for example, year_1_month
 * has no next type. Reordering the constants changes the stepping.
 */
package com.lanronia.h5074.chart;

/**
 * 描述 ：通用间隔类型。
 */
public enum IntervalType {
    hour_15_min, hour_30_min, hour_1_hour, hour_2_hour, hour_4_hour, day_8_hour, week_1_day, week_2_day
    , month_7_day, month_15_day, year_1_month;

    public static IntervalType getNextType(IntervalType type) {
        int ordinal = type.ordinal();
        return ordinal == values().length - 1 ? null : values()[ordinal + 1];
    }

    public static IntervalType getPreType(IntervalType type) {
        int ordinal = type.ordinal();
        return ordinal == 0 ? null : values()[ordinal - 1];
    }
}
