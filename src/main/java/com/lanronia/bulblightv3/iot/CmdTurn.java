/*
 * An on/off command sent as turn, with val 1 for on and 0 for off.
 */
package com.lanronia.bulblightv3.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

@Keep
public class CmdTurn extends AbsCmd {

    private static final int cmd_turn_off = 0;
    private static final int cmd_turn_on = 1;
    /**
     * Set only by the constructor, from the two constants.
     */
    int val;


    public CmdTurn(boolean on) {
        this.val = on ? cmd_turn_on : cmd_turn_off;
    }

    @Override
    public String getCmd() {
        return "turn";
    }
}
