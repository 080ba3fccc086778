/*
 * Holds one alarm entry with its id, a time value and an alarm type, and decides equality by id
 * alone.
 */
package com.lanronia.h721214.adjust;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class AlarmMsg {
    public int getType() {
        return alarmType;
    }

    private int alarmType;
    private long alarmId;
    private long time;

    public AlarmMsg(long alarmId, long time, int type) {
        this.alarmId = alarmId;
        this.time = time;
        this.alarmType = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AlarmMsg)) {
            return false;
        }
        // Time and type are ignored here, so two messages with id 5 but different times count as
        // equal.
        return alarmId == ((AlarmMsg) obj).alarmId;
    }

    long getAlarmId() {
        return alarmId;
    }

    long getTime() {
        return time;
    }

}
