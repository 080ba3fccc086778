/*
 * Command "turn" that stores power as 1 for on and 0 for off; isOn is true only when the stored
 * value is exactly 1.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.AbsCmd;

public class CmdTurn extends AbsCmd {

    private final static int cmd_turn_off = 0;
    private final static int cmd_turn_on = 1;

    private int val;

    public CmdTurn(boolean on) {
        this.val = on ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
