/*
 * Command "timer" built from a TimerInfo, together with the two offsets TimeZoneUtil gives at
 * construction time. A single Time entry mirrors the TimerInfo's switch, hours, minutes and
 * repeat. getTimerInfo reads that first entry back into a new TimerInfo.
 */
package com.lanronia.h6104.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时 cmd
 */
@Keep
public class CmdTimer extends AbsCmd {

    public int timeOffset;
    int timeOffsetMinute;
    int enable;
    /**
     * Both stay 0; nothing in this class changes them.
     */
    int isGroup = 0;
    int group = 0;
    public List<Time> time = new ArrayList<>();

    public CmdTimer(TimerInfo info) {
        // Runs check() on the caller's info before its fields are copied, so the copy holds the
        // checked values.
        info.check();
        // Both offsets are captured once, here in the constructor.
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        enable = info.isOpen() ? 1 : 0;
        Time time = new Time();
        // The same 0/1 enable value is stored both at the top level and in the entry.
        time.enable = enable;
        time.openHour = info.openHour;
        time.openMin = info.openMin;
        time.closeHour = info.closeHour;
        time.closeMin = info.closeMin;
        time.repeat = info.repeat;
        this.time.add(time);
    }

    public TimerInfo getTimerInfo() {
        TimerInfo timerInfo = null;
        // Returns null when time is null or empty; any entries after the first are ignored.
        if (time != null && !time.isEmpty()) {
            final Time fTime = time.get(0);
            timerInfo = new TimerInfo();
            timerInfo.setOpen(fTime.enable == 1);
            timerInfo.openHour = fTime.openHour;
            timerInfo.openMin = fTime.openMin;
            timerInfo.closeHour = fTime.closeHour;
            timerInfo.closeMin = fTime.closeMin;
            timerInfo.repeat = fTime.repeat;
            timerInfo.check();
        }
        return timerInfo;
    }

    @Keep
    private static class Time {
        public byte repeat;
        public int closeHour;
        public int closeMin;
        public int openHour;
        public int openMin;
        public int enable;
    }


    @Override
    public String getCmd() {
        return "timer";
    }
}
