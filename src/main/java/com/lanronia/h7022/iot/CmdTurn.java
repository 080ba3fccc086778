/*
 * Carries an on or off state as the package-private turn command, stored as 1 or 0.
 */
package com.lanronia.h7022.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdTurn extends AbsCmd {

    public static final int cmd_turn_off = 0;
    public static final int cmd_turn_on = 1;

    private int val;

    @Override
    public String getCmd() {
        return Cmd.turn;
    }

    /**
     * Leaves val at 0, so a command built this way reports off until on is called.
     */
    public CmdTurn() {

    }


    public CmdTurn(boolean val) {
        this.val = val ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isTurnOn() {
        return val == cmd_turn_on;
    }

    public void off() {
        this.val = cmd_turn_off;
    }

    public void on() {
        this.val = cmd_turn_on;
    }
}
