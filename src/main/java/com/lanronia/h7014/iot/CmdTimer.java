/*
 * Builds the "timer" command from a TimerInfo: an enable flag of 1 or 0, one open/close time slot,
 * and the phone's time-zone offset in two forms from TimeZoneUtil. getTimerInfo turns the command
 * back into a TimerInfo.
 */
package com.lanronia.h7014.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdTimer extends AbsCmd {
    private int enable;
    /**
     * After construction this list holds exactly one slot.
     */
    private List<Time> time = new ArrayList<>();

    int timeOffset;
    int timeOffsetMinute;

    public CmdTimer(TimerInfo timerInfo) {
        // A null argument is replaced by a default TimerInfo, so a command is still built.
        if (timerInfo == null) {
            timerInfo = new TimerInfo();
        }
        timerInfo.check();
        enable = timerInfo.isOpen() ? 1 : 0;
        // Offsets are taken when the command is built, not when it is sent.
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        Time time = new Time();
        time.openHour = timerInfo.openHour;
        time.openMin = timerInfo.openMin;
        time.closeHour = timerInfo.closeHour;
        time.closeMin = timerInfo.closeMin;
        this.time.add(time);
    }

    public TimerInfo getTimerInfo() {
        TimerInfo timerInfo = new TimerInfo();
        timerInfo.setOpen(enable == 1);
        // Guards against an empty list, which the constructor never leaves; in that case the
        // TimerInfo keeps its default times.
        if (!time.isEmpty()) {
            Time time = this.time.get(0);
            timerInfo.openHour = time.openHour;
            timerInfo.openMin = time.openMin;
            timerInfo.closeHour = time.closeHour;
            timerInfo.closeMin = time.closeMin;
        }
        timerInfo.check();
        return timerInfo;
    }

    @Override
    public String getCmd() {
        return "timer";
    }

    @Keep
    static class Time {
        public int openHour;
        public int openMin;
        public int closeHour;
        public int closeMin;
    }

}
