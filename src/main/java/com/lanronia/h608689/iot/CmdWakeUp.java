/*
 * Wake-up command built from a WakeUpInfo: copies its on flag as 1 or 0, end brightness, wake time
 * and repeat byte, and adds time-zone offsets and the current time.
 */
package com.lanronia.h608689.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class CmdWakeUp extends AbsCmd {


    int enable;    //是否开启


    int endBri;    //结束亮度
    int wakeHour;    //唤醒小时
    int wakeMin;    //唤醒分钟
    int wakeTime;    //分钟
    byte repeat;//每天重复每天重复，星期日 星期一 星期二 星期三 星期四 星期五 星期六

    int timeOffset;
    int timeOffsetMinute;
    int timeStamp;
    public CmdWakeUp(WakeUpInfo wakeUpInfo) {
        this.enable = wakeUpInfo.isOn()?1:0;
        this.endBri = wakeUpInfo.endBri;
        this.wakeHour = wakeUpInfo.wakeHour;
        this.wakeMin = wakeUpInfo.wakeMin;
        this.repeat=wakeUpInfo.repeat;
        this.wakeTime = wakeUpInfo.wakeTime;
        this.timeOffset= TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute= TimeZoneUtil.getTimeOffset4Minute();
        // Seconds since the epoch narrowed to int, taken together with the offsets when the object
        // is built and never refreshed.
        this.timeStamp=(int)(System.currentTimeMillis()/1000);
    }

    @Override
    public String getCmd() {
        return Cmd.wakeup;
    }
}
