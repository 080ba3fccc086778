/*
 * Power command: true is stored as 1 and false as 0, and isOn reads the state back by comparing
 * with 1.
 */
package com.lanronia.bulblightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private int value;
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;

    @Override
    public String getCmd() {
        return "turn";
    }

    public CmdTurn(boolean isOn) {
        this.value = isOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return value == cmd_turn_on;
    }
}
