/*
 * Carries one brightness value for the "brightness" command; CmdStatusV0.parseBrightness reads it
 * back from JSON through getBrightness.
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdBrightness extends AbsCmd {


    private int val;

    public CmdBrightness(int val) {

        this.val = val;
    }

    @Override
    public String getCmd() {
        return "brightness";
    }

    public int getBrightness(){
        return  this.val;
    }
}
