/*
 * Command named "turn" that encodes on/off as the integer 1 or 0.
 */
package com.lanronia.h6182.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_off = 0;
    private static final int cmd_turn_on = 1;
    private int val;

    public CmdTurn(boolean on) {
        this.val = on ? cmd_turn_on : cmd_turn_off;
    }

    /**
     * Any value other than 1 reads as off, including values set by JSON parsing.
     */
    public boolean isOn() {
        return val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
