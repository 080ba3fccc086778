/*
 * Mode command carrying a mode number and a code, both stored as given; CmdModeDiy reports the
 * same name, mode.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdMode extends AbsCmd {
    int mode;

    int code;

    @Override
    public String getCmd() {
        return "mode";
    }

    public CmdMode(int mode, int code) {
        this.mode = mode;
        this.code = code;
    }
}
