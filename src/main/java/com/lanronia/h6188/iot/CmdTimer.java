/*
 * Timer command holding one TimerInfo in a list, with a group index, two time-zone offsets and a
 * timestamp. Its name maps through Cmd to the config object, whose time list CmdStatusV0 reads
 * back.
 */
package com.lanronia.h6188.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdTimer extends AbsCmd {
    int group;
    int timeOffset;
    int timeOffsetMinute;
    long timeStamp;
    List<TimerInfo> time = new ArrayList<>();

    public CmdTimer(int group, int timeZone, int timezone2, long timeStamp, TimerInfo timerInfo) {
        this.group = group;
        this.timeOffset = timeZone;
        this.timeOffsetMinute = timezone2;
        this.timeStamp = timeStamp;
        // A null timerInfo is replaced with an empty TimerInfo, so after construction the list
        // holds one non-null entry.
        if (null == timerInfo) {
            timerInfo = new TimerInfo();
        }
        time.add(timerInfo);
    }

    @Override
    public String getCmd() {
        return "timer";
    }

}
