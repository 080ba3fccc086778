/*
 * The "turn" power command: true is stored as val 1 and false as 0, and isOn() treats only 1 as
 * on.
 */
package com.lanronia.h6159.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;
    private int val;

    @Override
    public String getCmd() {
        return "turn";
    }

    public CmdTurn(boolean isOn) {
        this.val = isOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return this.val == cmd_turn_on;
    }
}
