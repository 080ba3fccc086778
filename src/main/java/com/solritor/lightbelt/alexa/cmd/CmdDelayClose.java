/*
 * Delay-close command holding an enable flag, the total minutes and the minutes left. isSource
 * starts true, and inCountDowning clears it. checkLeftMinutes lifts a remainder of 0 to 1 while
 * the delay is open, so an active delay never reads as finished; CmdStatus applies it on every
 * getDelayClose.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdDelayClose extends AbsCmd {
    private static final int delay_close_enable = 1;
    private static final int delay_close_unable = 0;

    /**
     * 1 means open and 0 closed; starts closed.
     */
    private int     enable      = delay_close_unable;
    private int     minutes     = 0;
    private int     leftMinutes = 0;
    private boolean isSource    = true;

    /**
     * 正在倒计时
     */
    public void inCountDowning() {
        isSource = false;
    }

    public boolean isSource() {
        return isSource;
    }

    /**
     * 延时关灯已开启且剩余时间为0时，剩余时间置为1
     */
    public void checkLeftMinutes() {
        if (isOpen() && leftMinutes == 0) {
            leftMinutes = 1;
        }
    }

    public int getMinutes() {
        return minutes;
    }

    public int getLeftMinutes() {
        return leftMinutes;
    }

    /**
     * Has no lower bound, so a remainder of 0 becomes -1; callers decide when to stop.
     */
    public void sub() {
        leftMinutes--;
    }

    public boolean isOpen() {
        return enable == delay_close_enable;
    }

    public void open() {
        this.enable = delay_close_enable;
    }

    public void close() {
        this.enable = delay_close_unable;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setLeftMinutes(int leftMinutes) {
        this.leftMinutes = leftMinutes;
    }

    @Override
    public Cmd getCmd() {
        return Cmd.delayClose;
    }
}
