/*
 * Computes the device's current UTC offset from the default Calendar, including daylight saving,
 * split into whole hours and leftover minutes.
 */
package com.solritor.base2app.util;

import java.util.Calendar;

/**
 * 时区、时差相关 <i>
 */
public class TimeZoneUtil {

    private TimeZoneUtil() {
    }

    /**
     * 获取时区偏移量（小时部分）
     */
    public static int getTimeOffset() {
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        int offset = (zoneOffset + dstOffset) / 1000 / 60 / 60;
        return offset;
    }

    /**
     * 获取时区偏移量（分钟部分）
     */
    public static int getTimeOffset4Minute() {
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // Integer division and % keep the offset's sign: UTC-5:30 is -19,800,000 ms, which is -330
        // minutes, so this returns -30 and getTimeOffset returns -5.
        return ((zoneOffset + dstOffset) / 1000 / 60) % 60;
    }
}
