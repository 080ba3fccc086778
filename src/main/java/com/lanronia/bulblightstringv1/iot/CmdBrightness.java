/*
 * Command named "brightness" carrying one int, which is set once in the constructor and read back
 * through getBrightness.
 */
package com.lanronia.bulblightstringv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {

    public CmdBrightness(int val) {
        this.val = val;
    }

    private int val;


    public int getBrightness() {
        return val;
    }


    @Override
    public String getCmd() {
        return "brightness";
    }
}
