/*
 * Carries a brightness value as a command named Cmd.brightness; the value is fixed at construction
 * and read back through getBrightness.
 */
package com.lanronia.h7022.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdBrightness extends AbsCmd {

    @Override
    public String getCmd() {
        return Cmd.brightness;
    }

    private int val;

    public CmdBrightness(int val) {
        this.val = val;
    }


    public int getBrightness() {
        return val;
    }
}
