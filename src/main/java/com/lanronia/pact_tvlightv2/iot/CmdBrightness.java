/*
 * IoT command named "brightness" that carries one integer level in val, which getBrightness
 * returns unchanged.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {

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
