/*
 * Orders chart intervals from finest to coarsest, and getNextType and getPreType step one place
 * along that declaration order.
 */
package com.lanronia.base2newth.chart;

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
    year_1_month,
    ;

    public static IntervalType getNextType(IntervalType type) {
        int ordinal = type.ordinal();
        // Past year_1_month this returns null; for example, hour_15_min leads to hour_30_min.
        if (ordinal == values().length - 1) {
            return null;
        }
        return values()[ordinal + 1];
    }

    public static IntervalType getPreType(IntervalType type) {
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            return null;
        }
        return values()[ordinal - 1];
    }
}
