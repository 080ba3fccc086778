/*
 * Delay-close command, named "delayClose", holding an on/off flag stored as 1 or 0 plus total and
 * remaining minutes. getDelayInfo turns these into a DelayInfo with a boolean flag.
 */
package com.lanronia.h6085.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.solritor.base2app.KeepNoProguard;

/**
 * 到点关闭命令。
 *
 * @see DelayInfo
 */
@KeepNoProguard
public class CmdDelayClose extends AbsCmd {
    private static final int delay_close_enable = 1;
    private static final int delay_close_unable = 0;
    /** 1=启用, 0=禁用 */
    private int enable;
    private int minutes;
    /** 剩余分钟数 */
    private int leftMinutes;

    public CmdDelayClose() {
    }

    public DelayInfo getDelayInfo() {
        DelayInfo info = new DelayInfo();
        info.leftMinutes = this.leftMinutes;
        info.minutes = this.minutes;
        // Only the stored value 1 counts as enabled, so any other integer reads as false.
        info.enable = this.enable == delay_close_enable;
        return info;
    }

    public CmdDelayClose(boolean enable, int minutes) {
        this.enable = enable ? delay_close_enable : delay_close_unable;
        this.minutes = minutes;
        // A new command starts with the remaining minutes equal to the full span, e.g. 30 and 30.
        this.leftMinutes = minutes;
    }

    @Override
    public String getCmd() {
        return "delayClose";
    }
}
