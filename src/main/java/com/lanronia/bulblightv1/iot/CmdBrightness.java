/*
 * Command named brightness that carries one int level, passed through unchanged from the
 * constructor and read back by getBrightness.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {
    private int value;

    public CmdBrightness(int value) {
        this.value = value;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }

    public int getBrightness() {
        return value;
    }
}
