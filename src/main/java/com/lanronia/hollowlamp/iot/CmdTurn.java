/*
 * Command named "turn" whose value is 1 for on and 0 for off; isOn reports true only for 1.
 */
package com.lanronia.hollowlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on  = 1;
    private static final int cmd_turn_off = 0;
    private int val;

    @Override
    public String getCmd() {
        return "turn";
    }

    public CmdTurn(boolean turnOn) {
        val = turnOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return val == cmd_turn_on;
    }
}
