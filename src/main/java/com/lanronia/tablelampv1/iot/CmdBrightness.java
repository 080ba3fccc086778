/*
 * Brightness command named "brightness" that carries a single integer, stored exactly as passed to
 * the constructor.
 */
package com.lanronia.tablelampv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {
    private int val;

    public CmdBrightness(int val) {
        this.val = val;
    }

    public int getBrightness() {
        return this.val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
