/*
 * Wake-up command built from a WakeUpInfo, adding the phone's time-zone offset and the send time
 * in epoch seconds.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class CmdWakeUp extends AbsCmd {
    /**
     * 0;1
     */
    int enable;
    /**
     * 结束亮度
     */
    int endBri;
    /**
     * 小时
     */
    int wakeHour;
    /**
     * 分钟
     */
    int wakeMin;

    byte repeat;

    int wakeTime;

    /**
     * 时区偏移
     */
    int timeOffset;

    /**
     * 时间戳
     */
    int timeStamp;

    @Override
    public String getCmd() {
        return "wakeup";
    }

    public CmdWakeUp(WakeUpInfo info) {
        // info must not be null. enable comes from isOn() as 1 or 0 rather than from a stored
        // field, and the other values are copied as they are.
        enable = info.isOn() ? 1 : 0;
        endBri = info.endBri;
        wakeHour = info.wakeHour;
        wakeMin = info.wakeMin;
        repeat = info.repeat;
        wakeTime = info.wakeTime;
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        this.timeStamp = (int) (System.currentTimeMillis() / 1000);
    }
}
