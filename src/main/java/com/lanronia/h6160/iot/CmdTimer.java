/*
 * Builds a timer command holding one Time entry and reads it back. The constructor checks a
 * TimerInfo, stores both time-zone offsets from TimeZoneUtil, and copies the on/off hours and
 * minutes into that entry. getTimerInfo reverses the mapping from the first entry, and getCmd
 * names the command "timer".
 */
package com.lanronia.h6160.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdTimer extends AbsCmd {
    public List<Time> time = new ArrayList<>();
    int isGroup = 0;
    int group = 0;
    public int timeOffset;
    public int timeOffsetMinute;
    int enable;

    /**
     * info.check() runs before any field is read, so the copied values are the checked ones. The
     * entry's repeat is set to 0 whatever info carries, and its enable mirrors the outer enable as
     * 1 or 0.
     */
    public CmdTimer(TimerInfo info) {
        info.check();
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        this.enable = info.isOpen() ? 1 : 0;
        Time time = new Time();
        time.enable = this.enable;
        time.openHour = info.openHour;
        time.openMin = info.openMin;
        time.closeHour = info.closeHour;
        time.closeMin = info.closeMin;
        time.repeat = 0;
        this.time.add(time);
    }

    @Override
    public String getCmd() {
        return "timer";
    }

    /**
     * Returns null for a null or empty list. Otherwise only entry 0 is read, and open is true only
     * for enable == 1, so 0 or 2 both read as closed. The result is checked again before it is
     * returned.
     */
    public TimerInfo getTimerInfo(){
        if (time==null||time.isEmpty()) return null;
        Time time = this.time.get(0);
        TimerInfo info = new TimerInfo();
        info.setOpen(time.enable==1);
        info.openHour=time.openHour;
        info.openMin = time.openMin;
        info.closeHour = time.closeHour;
        info.closeMin = time.closeMin;
        info.repeat = time.repeat;
        info.check();
        return info;
    }

    /**
     * Field layout of a single timer entry.
     */
    @Keep
    private static class Time {
        public int enable;
        public int openHour;
        public int openMin;
        public int closeHour;
        public int closeMin;
        public byte repeat;
    }
}
