/*
 * IoT command named "brightness" that carries one integer value fixed at construction.
 */
package com.lanronia.dreamcolorlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {
    int val;

    public CmdBrightness(int val) {
        this.val = val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }
}
