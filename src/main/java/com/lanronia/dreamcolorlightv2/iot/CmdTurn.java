/*
 * Command named "turn" whose val field is 1 to switch the device on and 0 to switch it off.
 */
package com.lanronia.dreamcolorlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {

    private static final int cmd_turn_on = 0x01;
    private static final int cmd_turn_off = 0x00;

    int val;

    public CmdTurn(boolean on) {
        this.val = on ? cmd_turn_on : cmd_turn_off;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
