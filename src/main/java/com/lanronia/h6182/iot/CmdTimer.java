/*
 * Command named "timer" that sends one TimerInfo for a given group. It also carries the phone's
 * time zone offset in two forms, both read from TimeZoneUtil.
 */
package com.lanronia.h6182.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdTimer extends AbsCmd {
    int group;
    public List<TimerInfo> time = new ArrayList<>();
    public int timeOffset;
    int timeOffsetMinute;

    /**
     * check() runs on the caller's own TimerInfo object before it is added, so the caller's
     * instance is the one sent. Both offsets are captured here, so they reflect the time zone in
     * effect when the command was built.
     */
    public CmdTimer(int group, TimerInfo timeInfo) {
        timeInfo.check();
        this.group = group;
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        this.time.add(timeInfo);
    }

    @Override
    public String getCmd() {
        return "timer";
    }
}
