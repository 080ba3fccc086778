/*
 * Timer command for one group, copying enable, type, hour, minute and repeat from a NewTimerV1 and
 * adding the phone's time-zone offsets and the send time.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class CmdTimer extends AbsCmd {
    int group;
    int enable;
    int type;
    /**
     * 小时
     */
    int hour;
    /**
     * 分钟
     */
    int minute;

    byte repeat;

    /**
     * 时区偏移
     */
    int timeOffset;

    /**
     * 时区偏移
     */
    int timeOffsetMinute;

    /**
     * 时间
     */
    int timeStamp;

    @Override
    public String getCmd() {
        return "timer";
    }

    public CmdTimer(int group, NewTimerV1 info) {
        this.group = group;
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        // Epoch seconds narrowed to int.
        this.timeStamp = (int) (System.currentTimeMillis() / 1000);
        // With a null info the timer fields stay 0, and only the group, the offsets and the time
        // stamp carry values.
        if (info!=null){
            this.enable = info.enable;
            this.type = info.type;
            this.hour = info.hour;
            this.minute = info.minute;
            this.repeat = info.repeat;
        }
    }

}
