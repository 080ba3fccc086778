/*
 * Command named "turn" that stores on or off as the int 1 or 0; isOn turns the int back into a
 * boolean.
 */
package com.lanronia.bulblightstringv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {

    private final static int cmd_turn_on = 1;
    private final static int cmd_turn_off = 0;

    public CmdTurn(boolean onOff) {
        this.val = onOff ? cmd_turn_on : cmd_turn_off;
    }

    private int val;

    public boolean isOn() {
        return val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
