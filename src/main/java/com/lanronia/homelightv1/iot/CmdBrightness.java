/*
 * Brightness command named "brightness" whose value is set once by the constructor and only read
 * afterwards through getBrightness.
 */
package com.lanronia.homelightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {

    public int getBrightness() {
        return val;
    }

    private int val;

    public CmdBrightness(int val) {
        this.val = val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
