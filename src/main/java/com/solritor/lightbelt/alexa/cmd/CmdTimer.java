/*
 * Daily schedule command: an enable flag, a time offset and a list of open/close time slots, each
 * of which can be bounded with check.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.util.NumUtil;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class CmdTimer extends AbsCmd {
    public static final int cmd_timer_enable = 1;
    public static final int cmd_timer_unable = 0;

    public int  enable;
    public int  timeOffset;
    /**
     * Starts as an empty list, so addTime works on a new instance without a null check.
     */
    public List<Time> time = new ArrayList<>();

    public void addTime(Time time) {
        this.time.add(time);
    }

    public void open() {
        this.enable = cmd_timer_enable;
    }

    public void close() {
        this.enable = cmd_timer_unable;
    }

    public boolean isTimerOpen() {
        return enable == cmd_timer_enable;
    }

    @Override
    public Cmd getCmd() {
        return Cmd.timer;
    }

    @KeepNoProguard
    public static class Time {
        public int openHour  = 0;
        public int openMin   = 0;
        public int closeHour = 23;
        public int closeMin  = 59;

        /**
         * params >= min && params <= max
         */
        public void check() {
            openHour = NumUtil.clamp(openHour, 0, 23);
            closeHour = NumUtil.clamp(closeHour, 0, 23);
            openMin = NumUtil.clamp(openMin, 0, 59);
            closeMin = NumUtil.clamp(closeMin, 0, 59);
        }
    }

    /**
     * Builds a closed timer with one slot from 00:00 to 23:59, taken from Time's field defaults.
     * open must be called to enable it.
     */
    public static CmdTimer getDefCmdTimer(){
        CmdTimer cmdTimer = new CmdTimer();
        cmdTimer.close();
        CmdTimer.Time  time    = new CmdTimer.Time();
        cmdTimer.time.add(time);
        return cmdTimer;
    }
}
