/*
 * Brightness command: getCmd names it "brightness", and the field val carries the requested level.
 */
package com.lanronia.straightfloorlamp.iot;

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
