/*
 * Captures the current local time as hour, minute, second and a weekday from 1 to 7, in fields
 * that line up with SyncTimeController's constructor parameters.
 */
package com.lanronia.base2light.ble.controller;

import java.util.Calendar;
import java.util.Date;

public class SyncTimeInfo {
    public int hour;
    public int minute;
    public int second;
    public int weekday; // 1-7

    public static SyncTimeInfo now() {
        SyncTimeInfo info = new SyncTimeInfo();
        Date nowtime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowtime);
        info.hour = calendar.get(Calendar.HOUR_OF_DAY);
        info.minute = calendar.get(Calendar.MINUTE);
        info.second = calendar.get(Calendar.SECOND);
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting 1 gives Monday 1
        // through Saturday 6 and Sunday 0.
        info.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Moves Sunday from 0 to 7, which completes the Monday-first 1 to 7 range.
        if (info.weekday == 0) info.weekday = 7;
        return info;
    }
}
