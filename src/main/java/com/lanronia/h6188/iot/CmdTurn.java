/*
 * Power command that stores on as 1 and off as 0; isOn compares against 1, so only an instance
 * built from true reads as on.
 */
package com.lanronia.h6188.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_off = 0x00;
    private static final int cmd_turn_on = 0x01;
    private int val;//range:（0-1）

    public CmdTurn(boolean isTurnOn) {
        val = isTurnOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
