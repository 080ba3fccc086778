/*
 * Holds one alarm message's time and id. Two messages count as equal when their alarm ids match,
 * whatever their times.
 */
package com.lanronia.h502324.adjust;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class AlarmMsg {
    private long time;
    private long alarmId;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AlarmMsg)) {
            return false;
        }
        AlarmMsg msg = (AlarmMsg) obj;
        return alarmId == msg.alarmId;
    }

    long getTime() {
        return time;
    }

    long getAlarmId() {
        return alarmId;
    }

}
