/*
 * On/off command sent under the turn key; val is 1 for on and 0 for off, and on() and off() change
 * it after construction.
 */
package com.lanronia.h608689.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_off = 0;
    private static final int cmd_turn_on = 1;
    private int val;

    public CmdTurn(boolean turnOn) {
        this.val = turnOn ? 1 : 0;
    }

    public boolean isTurnOn() {
        return val == cmd_turn_on;
    }

    public void off() {
        val = cmd_turn_off;
    }

    public void on() {
        val = cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return Cmd.turn;
    }
}
