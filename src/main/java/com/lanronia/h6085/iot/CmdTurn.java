/*
 * On/off command, named "turn", storing the request as 1 for on and 0 for off. on(), off() and
 * isTurnOn() change and read that value after construction.
 */
package com.lanronia.h6085.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

/**
 * 开关控制命令。
 */
@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_off = 0;
    private static final int cmd_turn_on = 1;
    /** 0=关, 1=开 */
    private int val;

    public CmdTurn(boolean turnOn) {
        this.val = turnOn ? cmd_turn_on : cmd_turn_off;
    }

    public boolean isTurnOn() {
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
