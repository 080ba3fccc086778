/*
 * Builds the "timer" command sent to the device from a TimerInfo, and turns a received command
 * back into a TimerInfo. The constructor calls check() on the input, stores the two offsets from
 * TimeZoneUtil, and wraps the on/off times in a single Time entry. getTimerInfo reads only the
 * first entry of the list and runs check() on the result.
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdTimer extends AbsCmd {
    public int timeOffset;
    public int timeOffsetMinute;
    int enable;
    int isGroup = 0;
    int group = 0;
    /**
     * List<Time>
     */
    public List<Time> time = new ArrayList<>();

    @Override
    public String getCmd() {
        return "timer";
    }

    public CmdTimer(TimerInfo info) {
        info.check();
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        enable = info.isOpen() ? 1 : 0;
        Time time = new Time();
        time.enable = enable;
        time.openHour = info.openHour;
        time.openMin = info.openMin;
        time.closeHour = info.closeHour;
        time.closeMin = info.closeMin;
        // repeat is always sent as 0, whatever the TimerInfo held, so building a command and
        // reading it back gives repeat 0.
        time.repeat = 0;
        this.time.add(time);
    }

    public TimerInfo getTimerInfo() {
        // Null when the list is missing or empty.
        if (time == null || time.isEmpty()) return null;
        Time first = time.get(0);
        TimerInfo timerInfo = new TimerInfo();
        timerInfo.setOpen(first.enable == 1);
        timerInfo.openHour = first.openHour;
        timerInfo.openMin = first.openMin;
        timerInfo.closeHour = first.closeHour;
        timerInfo.closeMin = first.closeMin;
        timerInfo.repeat = first.repeat;
        timerInfo.check();
        return timerInfo;
    }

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
