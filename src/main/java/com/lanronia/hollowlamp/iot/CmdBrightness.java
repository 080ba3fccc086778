/*
 * Command named "brightness" that carries one brightness value, set once in the constructor and
 * read back by getBrightness.
 */
package com.lanronia.hollowlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {
    private int val;

    @Override
    public String getCmd() {
        return "brightness";
    }

    public CmdBrightness(int brightness) {
        this.val = brightness;
    }

    public int getBrightness() {
        return val;
    }
}
