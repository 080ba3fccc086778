/*
 * Holds a "turn" switch command as val 1 for on or 0 for off; the no-argument constructor starts
 * at off, and on() and off() change the value in place.
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;
    private int val;

    public CmdTurn() {
    }

    public CmdTurn(boolean sw) {
        this.val = sw ? cmd_turn_on : cmd_turn_off;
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
        return "turn";
    }
}
