/*
 * Command named "brightness" that carries one integer brightness level, which getBrightness
 * returns unchanged.
 */
package com.lanronia.h6182.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {
    /**
     * No range check is done here; the value is stored exactly as given to the constructor.
     */
    private int val;

    public CmdBrightness(int val) {
        this.val = val;
    }

    public int getBrightness() {
        return val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
