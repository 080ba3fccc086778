/*
 * Builds a "nightMode" command whose val is 1 for on and 0 for off; Cmd.categoryOf files it under
 * "state".
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdNightMode extends AbsCmd {
    private static final int state_on = 1;
    private static final int state_off = 0;

    int val;

    public CmdNightMode(boolean on) {
        this.val = on ? state_on : state_off;
    }

    @Override
    public String getCmd() {
        return "nightMode";
    }
}
