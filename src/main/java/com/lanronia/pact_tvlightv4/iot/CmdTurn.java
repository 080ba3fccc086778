/*
 * "turn" command holding an overall on/off value plus two sub-values, one for each channel.
 */
package com.lanronia.pact_tvlightv4.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdTurn extends AbsCmd {
    private static final int cmd_turn_on = 1;
    private static final int cmd_turn_off = 0;

    private int val;
    List<Integer> subVal;

    /**
     * The overall value is on if either channel is on: isTvOn true and isLightOn false give val 1
     * and subVal [1, 0].
     */
    public CmdTurn(boolean isTvOn, boolean isLightOn) {
        boolean flag = isLightOn || isTvOn;
        val = flag ? cmd_turn_on : cmd_turn_off;
        subVal = new ArrayList<>();
        subVal.add(isTvOn ? cmd_turn_on : cmd_turn_off);
        subVal.add(isLightOn ? cmd_turn_on : cmd_turn_off);
    }

    /**
     * Applies the same state to both channels, so true gives val 1 and subVal [1, 1].
     */
    public CmdTurn(boolean isOn) {
        this.val = isOn ? cmd_turn_on : cmd_turn_off;
        subVal = new ArrayList<>();
        subVal.add(val);
        subVal.add(val);
    }


    @Override
    public String getCmd() {
        return "turn";
    }

    public boolean isOn() {
        return val == cmd_turn_on;
    }
}
