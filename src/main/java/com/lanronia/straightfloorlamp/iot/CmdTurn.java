/*
 * Power command named "turn" whose field val is 1 for on and 0 for off, chosen from the
 * constructor's boolean.
 */
package com.lanronia.straightfloorlamp.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;
    int val;

    public CmdTurn(boolean on) {
        this.val = on ? cmd_turn_on : cmd_turn_off;
    }


    @Override
    public String getCmd() {
        return "turn";
    }

}
