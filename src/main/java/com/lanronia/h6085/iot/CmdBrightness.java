/*
 * Command named "brightness"; the public val field carries the brightness level to send.
 */
package com.lanronia.h6085.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

/**
 * 亮度调节命令。
 */
@Keep
public class CmdBrightness extends AbsCmd {
    public int val;

    @Override
    public String getCmd() {
        return "brightness";
    }
}
