/*
 * Brightness command named "brightness", version 1, that carries the level in val exactly as
 * given, with no range check.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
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

    @Override
    public int getCmdVersion() {
        return 1;
    }
}
