/*
 * Sleep command built from a SleepInfo: copies its on flag as 1 or 0, its start brightness and its
 * times, and adds the time-zone offsets and the current time taken at construction.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class CmdSleep extends AbsCmd {



    int enable;
    int startBri;

    int closeTime;
    int curTime;
    int timeOffset;
    int timeOffsetMinute;
    int timeStamp;
    public CmdSleep(SleepInfo sleepInfo) {
        this.enable= sleepInfo.isOn()?1:0;
        this.startBri=sleepInfo.startBri;
        this.closeTime=sleepInfo.closeTime;
        this.curTime=sleepInfo.curTime;
        this.timeOffset= TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute= TimeZoneUtil.getTimeOffset4Minute();
        // Seconds since the epoch, narrowed to int; like the offsets, it stays fixed once the
        // object is built.
        this.timeStamp=(int)(System.currentTimeMillis()/1000);
    }

    @Override
    public String getCmd() {
        return Cmd.sleep;
    }
}
