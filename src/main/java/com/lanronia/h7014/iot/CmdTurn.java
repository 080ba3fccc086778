/*
 * The "turn" command that switches the plug. val is 1 for on and 0 for off; it is set at
 * construction and can be changed with on() and off().
 */
package com.lanronia.h7014.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private int val;
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;

    public CmdTurn(boolean on) {
        this.val = on ? cmd_turn_on:cmd_turn_off;
    }

    /**
     * True only when val is 1.
     */
    public boolean isTurnOn(){
        return this.val == cmd_turn_on;
    }

    public void off() {
        this.val = cmd_turn_off;
    }

    public void on() {
        this.val = cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
