/*
 * IoT "turn" command that stores power as 1 for on and 0 for off; isOn reads it back by comparing
 * with 1.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_off = 0;
    private static final int cmd_turn_on = 1;
    /**
     * Only ever 0 or 1, set once by the constructor.
     */
    private int val;

    public CmdTurn(boolean on) {
        if (on) {
            this.val = cmd_turn_on;
        } else {
            this.val = cmd_turn_off;
        }
    }

    public boolean isOn() {
        return val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }

}
