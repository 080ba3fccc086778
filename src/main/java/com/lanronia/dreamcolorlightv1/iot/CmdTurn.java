/*
 * Wraps an on/off request as a command named "turn", version 1, storing 1 for on and 0 for off so
 * that isOn reports the flag back.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep

public class CmdTurn extends AbsCmd {
    private final static int cmd_turn_off = 0;
    private final static int cmd_turn_on = 1;

    public CmdTurn(boolean on) {
        val = on ? cmd_turn_on : cmd_turn_off;
    }

    private int val;

    public boolean isOn() {
        return val == 1;
    }

    @Override
    public String getCmd() {
        return "turn";
    }

    @Override
    public int getCmdVersion() {
        return 1;
    }
}
