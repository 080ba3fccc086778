/*
 * Describes the timer command: a group flag, an enable flag, time offsets and a list of Time
 * windows. Each Time converts itself into a TimerInfo, using either its own enable flag or an open
 * state passed in.
 */
package com.lanronia.h7022.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.util.NumUtil;
import com.solritor.base2app.KeepNoProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class CmdTimer extends AbsCmd {
    public static final int cmd_timer_enable = 1;
    public static final int cmd_timer_unable = 0;
    public static final int cmd_timer_is_group = 1;

    /**
     * No method here writes it; isGroup is true only when it equals 1.
     */
    private int isGroup;

    public int group;
    public int enable;
    public int timeOffset;
    public int timeOffsetMinute;

    public List<Time> time = new ArrayList<Time>();

    @Override
    public String getCmd() {
        return Cmd.timer;
    }

    public boolean isGroup() {
        return isGroup == cmd_timer_is_group;
    }

    public boolean isTimerOpen() {
        return enable == cmd_timer_enable;
    }

    public void addTime(Time timer) {
        time.add(timer);
    }

    @KeepNoProguard
    public static class Time {
        private int enable;
        /**
         * Defaults span 00:00 to 23:59 until the fields are changed.
         */
        public int openHour = 0;
        public int openMin = 0;
        public int closeHour = 23;
        public int closeMin = 59;

        //重复数据
        public int repeat;

        private boolean isTimerOpen() {
            return enable == cmd_timer_enable;
        }

        public TimerInfo toTimerInfo() {
            TimerInfo timerInfo = new TimerInfo();
            // The cast keeps only the low 8 bits, so repeat 300 becomes 44 and 255 becomes -1.
            timerInfo.repeat = (byte) repeat;
            timerInfo.setOpen(isTimerOpen());
            timerInfo.openHour = openHour;
            timerInfo.openMin = openMin;
            timerInfo.closeHour = closeHour;
            timerInfo.closeMin = closeMin;
            timerInfo.check();
            return timerInfo;
        }

        /**
         * Same as toTimerInfo() except that the given isOpen replaces this window's own enable
         * flag.
         */
        public TimerInfo toTimerInfo(boolean isOpen) {
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.repeat = (byte) repeat;
            timerInfo.setOpen(isOpen);
            timerInfo.openHour = openHour;
            timerInfo.openMin = openMin;
            timerInfo.closeHour = closeHour;
            timerInfo.closeMin = closeMin;
            timerInfo.check();
            return timerInfo;
        }

        /**
         * Sets only this window's flag; the timer-level enable is changed by open and close.
         */
        public void beOpen(boolean isOpen) {
            enable = isOpen ? cmd_timer_enable : cmd_timer_unable;
        }

        /**
         * Passes hours through NumUtil.clamp with bounds 0 and 23 and minutes with 0 and 59; the
         * toTimerInfo methods call TimerInfo.check rather than this.
         */
        public void check() {
            openHour = NumUtil.clamp(openHour, 0, 23);
            closeHour = NumUtil.clamp(closeHour, 0, 23);
            openMin = NumUtil.clamp(openMin, 0, 59);
            closeMin = NumUtil.clamp(closeMin, 0, 59);
        }
    }

    public void close() {
        this.enable = cmd_timer_unable;
    }

    public void open() {
        this.enable = cmd_timer_enable;
    }
}
