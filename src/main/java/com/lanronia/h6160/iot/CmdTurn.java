/*
 * A power command named "turn" that stores the requested state in val as 1 or 0 and lets callers
 * read it back through isOn. val starts as off, and the constructor always overwrites it.
 */
package com.lanronia.h6160.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 1;//灯的开关，1：开，0：关
    private static final int cmd_turn_off = 0;//灯的开关，1：开，0：关
    private int val = cmd_turn_off;

    public CmdTurn(boolean turnOn) {
        this.val = turnOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isOn() {
        return val == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
