/*
 * Carries a delayed-close setting for the "delay" command, which Cmd.categoryOf files under the
 * "config" section: an enable flag of 1 or 0, the set minutes and the minutes left.
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdDelayClose extends AbsCmd {
    private static final int delay_close_unable = 0;
    private static final int delay_close_enable = 1;
    private int leftMinutes;
    private int minutes;
    private int enable;

    public int getLeftMinutes() {
        return leftMinutes;
    }

    public int getMinutes() {
        return minutes;
    }

    public boolean isOpen() {
        return enable == delay_close_enable;
    }

    public CmdDelayClose() {
    }

    public CmdDelayClose(boolean open, int minutes) {
        this.enable = open ? delay_close_enable : delay_close_unable;
        this.minutes = minutes;
        // A new request starts its countdown at the full length, so 30 minutes also gives 30 left.
        this.leftMinutes = minutes;
    }

    @Override
    public String getCmd() {
        return "delay";
    }
}
