/*
 * Captures the current hour of day (0 to 23), minute and second from Calendar in the default time
 * zone.
 */
package com.solritor.lightbelt.light.controller.time;

import java.util.Calendar;
import java.util.Date;

public class SyncTimeInfo {
    public int hour;
    public int minute;
    public int second;

    public static SyncTimeInfo now() {
        SyncTimeInfo syncTimeInfo = new SyncTimeInfo();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        syncTimeInfo.hour = calendar.get(Calendar.HOUR_OF_DAY);
        syncTimeInfo.minute = calendar.get(Calendar.MINUTE);
        syncTimeInfo.second = calendar.get(Calendar.SECOND);
        return syncTimeInfo;
    }

}
