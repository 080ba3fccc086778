/*
 * Holds a pass-through reply: its opcode and the encoded packet lists for sleep, wake-up, timer
 * and mode. CmdStatusV0.parseJson reads these lists through the getters, and getBytes decodes the
 * list that matches the opcode.
 */
package com.lanronia.homelightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.List;

@Keep
public class ResultPt {

    private static final String TAG = "ResultPt";
    private String opcode;
    private List<String> sleepValue;
    private List<String> wakeupValue;
    private List<String> timerValue;
    private List<String> modeValue;

    public List<String> getModeValue() {
        return modeValue;
    }

    /**
     * Picks the list that matches opcode and decodes its last entry. For example, opcode "timer"
     * with two entries decodes the second. An unknown or null opcode, or a null or empty list,
     * returns null.
     */
    public byte[] getBytes() {

        List<String> values = null;
        if (CmdPt.pt_op_mode.equals(opcode)) {
            values = modeValue;
        } else if (CmdPt.pt_op_sleep.equals(opcode)) {
            values = sleepValue;
        } else if (CmdPt.pt_op_wakeup.equals(opcode)) {
            values = wakeupValue;
        } else if (CmdPt.pt_op_timer.equals(opcode)) {
            values = timerValue;
        }

        if (values == null || values.isEmpty()) {
            return null;
        }

        String value = values.get(values.size() - 1);
        return Encode.decodeBytes(value);
    }

    public String getOpcode() {
        return opcode;
    }

    public List<String> getSleepValue() {
        return sleepValue;
    }

    public List<String> getTimerValue() {
        return timerValue;
    }

    public List<String> getWakeupValue() {
        return wakeupValue;
    }
}
