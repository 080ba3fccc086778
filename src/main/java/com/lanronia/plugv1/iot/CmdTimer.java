/*
 * Builds a "timer" command for one timer group, copying type, enable, hour, minute and repeat from
 * a NewTimerV1 and stamping it with the phone's time-zone offsets and the current Unix time in
 * seconds.
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class CmdTimer extends AbsCmd {
    int type;
    int enable;
    int hour;
    int minute;
    byte repeat;
    int group;
    int timeOffset;
    int timeOffsetMinute;
    int timeStamp;

    public CmdTimer(int group, NewTimerV1 newTimerV1) {
        this.group = group;
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        this.timeStamp = (int) (System.currentTimeMillis() / 1000);
        // With a null timer, only group and the time fields are set and the timer fields stay 0.
        if (newTimerV1 != null) {
            this.enable = newTimerV1.enable;
            this.type = newTimerV1.type;
            this.hour = newTimerV1.hour;
            this.minute = newTimerV1.minute;
            this.repeat = newTimerV1.repeat;
        }
    }

    @Override
    public String getCmd() {
        return "timer";
    }
}
