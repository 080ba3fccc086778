/*
 * Timer command, named "timer", built from a TimerInfo. It stores the enable flag as 1 or 0, the
 * time-zone offsets from TimeZoneUtil, and exactly one slot copied from the info's hours and
 * minutes. getTimerInfo reverses this, reading the flag and the first slot back into a new
 * TimerInfo.
 */
package com.lanronia.h6085.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.solritor.base2app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Timer 设置命令，携带一个开关时段和当前时区偏移。
 *
 * @see CmdStatusV0 设备状态中的 Timer 数据
 * @see TimerInfo   Timer 时段数据模型
 */
@Keep
public class CmdTimer extends AbsCmd {
    private int enable;
    /** 时区偏移 */
    int timeOffset;
    /** 时区偏移（分钟） */
    int timeOffsetMinute;
    /** 定时时段列表 */
    private List<Time> time = new ArrayList<>();

    /** 从 TimerInfo 构建命令 */
    public CmdTimer(TimerInfo info) {
        // A null info is replaced by a fresh TimerInfo, so the command still carries one slot
        // built from its defaults.
        if (info == null) {
            info = new TimerInfo();
        }
        info.check();
        this.enable = info.isOpen() ? 1 : 0;
        // Both offsets are taken when the command is built, not when it is sent.
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        Time t = new Time();
        t.openHour = info.openHour;
        t.openMin = info.openMin;
        t.closeHour = info.closeHour;
        t.closeMin = info.closeMin;
        this.time.add(t);
    }

    /** 转为 TimerInfo */
    public TimerInfo getTimerInfo() {
        TimerInfo timerInfo = new TimerInfo();
        timerInfo.setOpen(this.enable == 1);
        if (!this.time.isEmpty()) {
            Time t = this.time.get(0);
            timerInfo.openHour = t.openHour;
            timerInfo.openMin = t.openMin;
            timerInfo.closeHour = t.closeHour;
            timerInfo.closeMin = t.closeMin;
        }
        timerInfo.check();
        return timerInfo;
    }

    @Override
    public String getCmd() {
        return "timer";
    }

    @Keep
    static class Time {
        public int openHour;
        public int openMin;
        public int closeHour;
        public int closeMin;
    }
}
