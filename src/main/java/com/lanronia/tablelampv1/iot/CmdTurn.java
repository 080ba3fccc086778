/*
 * On/off command named "turn" that stores 1 for on and 0 for off. isOn returns true only when the
 * stored value is 1.
 */
package com.lanronia.tablelampv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;
    private int val;

    public CmdTurn(boolean turnOn) {
        this.val = turnOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return this.val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
