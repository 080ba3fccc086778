/*
 * Carries the "delayClose" command, which has the switch turn itself off after a number of
 * minutes. The enable flag is held as 1 or 0 and is converted to and from DelayInfo.
 */
package com.lanronia.h7014.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdDelayClose extends AbsCmd {
    private int enable;
    private int minutes;
    private int leftMinutes;
    private static final int delay_close_enable = 1;
    private static final int delay_close_unable = 0;

    public CmdDelayClose() {
    }

    /**
     * Only an enable value of 1 reads as on.
     */
    public DelayInfo getDelayInfo() {
        DelayInfo info = new DelayInfo();
        info.leftMinutes = leftMinutes;
        info.minutes = minutes;
        info.enable = enable == delay_close_enable;
        return info;
    }

    /**
     * A new command starts with leftMinutes equal to minutes. For example, (true, 30) gives enable
     * 1, minutes 30 and leftMinutes 30.
     */
    public CmdDelayClose(boolean enable, int minutes) {
        this.enable = enable ? delay_close_enable : delay_close_unable;
        this.minutes = minutes;
        this.leftMinutes = minutes;
    }

    @Override
    public String getCmd() {
        return "delayClose";
    }
}
