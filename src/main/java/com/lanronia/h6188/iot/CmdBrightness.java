/*
 * Command named brightness carrying one int brightness value, stored exactly as passed with no
 * range check.
 */
package com.lanronia.h6188.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdBrightness extends AbsCmd {
    private int val;

    public CmdBrightness(int bright) {
        val = bright;
    }

    public int getBrightness() {
        return val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
