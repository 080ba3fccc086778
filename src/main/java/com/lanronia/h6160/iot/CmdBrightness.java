/*
 * Command named "brightness" carrying one int level, which CmdStatusV0.parseBrightness reads back
 * through getBrightness after decoding a payload.
 */
package com.lanronia.h6160.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

/**
 * 设置明亮度的命令
 */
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
