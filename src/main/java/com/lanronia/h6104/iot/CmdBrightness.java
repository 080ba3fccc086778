/*
 * Command "brightness" carrying one int; CmdStatusV0.parseBrightness also builds it from JSON to
 * read that value back.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdBrightness extends AbsCmd {

    private int val;

    public CmdBrightness(int brightness) {
        this.val = brightness;
    }

    public int getBrightness() {
        return val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
