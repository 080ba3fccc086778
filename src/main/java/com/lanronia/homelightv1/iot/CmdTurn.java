/*
 * Power command named "turn" that stores on as 1 and off as 0. isOn is true only when the stored
 * value is 1, so it always mirrors the constructor argument.
 */
package com.lanronia.homelightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {

    public boolean isOn() {
        return val == cmd_turn_on;
    }

    private int val;

    public CmdTurn(boolean on) {
        val = on ? cmd_turn_on : cmd_turn_off;
    }

    private static final int cmd_turn_off = 0;
    private static final int cmd_turn_on = 1;

    @Override
    public String getCmd() {
        return "turn";
    }
}
