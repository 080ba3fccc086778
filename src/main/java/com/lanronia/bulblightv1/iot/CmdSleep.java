/*
 * Sleep command copying enable, start brightness, close time and current time from a SleepInfo,
 * plus the phone's time-zone offset and the send time.
 */
package com.lanronia.bulblightv1.iot;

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
    /**
     * 时间戳
     */
    int timeStamp;

    @Override
    public String getCmd() {
        return "sleep";
    }

    /**
     * info must not be null, because its fields are read without a check.
     */
    public CmdSleep(SleepInfo info) {
        this.enable = info.enable;
        this.startBri = info.startBri;
        this.closeTime = info.closeTime;
        this.curTime = info.curTime;
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        // Send time as epoch seconds narrowed to int.
        this.timeStamp = (int) (System.currentTimeMillis() / 1000);
    }

}
