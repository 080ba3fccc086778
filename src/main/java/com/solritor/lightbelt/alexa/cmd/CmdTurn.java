/*
 * On/off command whose val is 1 for on and 0 for off. switchOnOff leaves this instance unchanged
 * and returns a new command with the opposite state. cmd_turn_on is package-visible so CmdStatus
 * can compare against it.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

@KeepNoProguard
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_off = 0;
    static final         int cmd_turn_on  = 1;
    private              int val;

    public void on() {
        this.val = 1;
    }

    public void off() {
        this.val = 0;
    }

    public CmdTurn switchOnOff() {
        CmdTurn cmd = new CmdTurn();
        if (isTurnOn()) {
            cmd.off();
        } else {
            cmd.on();
        }
        return cmd;
    }

    public boolean isTurnOn() {
        return val == cmd_turn_on;
    }

    @Override
    public Cmd getCmd() {
        return Cmd.turn;
    }
}
