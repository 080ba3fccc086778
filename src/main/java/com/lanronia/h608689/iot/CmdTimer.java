/*
 * Timer command sent under the timer key, carrying a group number, the timer list and time-zone
 * offsets read at construction.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.List;

@Keep
public class CmdTimer extends AbsCmd {



    int timeOffset;
    int timeOffsetMinute;
    int group;
    List<TimerInfo> time;

    public CmdTimer(int group,List<TimerInfo> time) {
        this.group=group;
        this.timeOffset= TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute= TimeZoneUtil.getTimeOffset4Minute();
        // Stores the caller's list reference, so later changes to that list show up in this
        // command.
        this.time = time;
    }

    @Override
    public String getCmd() {
        return Cmd.timer;
    }
}
