/*
 * Brightness command that carries its integer level in val and reports the command name
 * brightness.
 */
package com.lanronia.stringlightv2.iot;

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
