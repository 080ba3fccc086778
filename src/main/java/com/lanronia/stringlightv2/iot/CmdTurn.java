/*
 * Power command named turn; the constructor maps true to val 1 and false to val 0.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    int val;
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;

    public CmdTurn(boolean open) {
        val = open ? cmd_turn_on : cmd_turn_off;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
