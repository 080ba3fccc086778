/*
 * JSON shape of a "pt" reply, with one encoded frame list per operation. parseState reads the
 * lists directly, while the two helpers choose a list by opcode.
 */
package com.lanronia.bulblightstringv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.List;

@Keep
public class ResultPt {
    private static final String TAG = "ResultPt";
    private String opcode;

    private List<String> modeValue;
    private List<String> sleepValue;
    private List<String> wakeupValue;
    private List<String> timerValue;


    public List<String> getWakeupValue() {
        return wakeupValue;
    }


    public List<String> getModeValue() {
        return modeValue;
    }

    public List<String> getSleepValue() {
        return sleepValue;
    }

    public String getOpcode() {
        return opcode;
    }

    public List<String> getTimerValue() {
        return timerValue;
    }

    /**
     * Returns data only for a mode opcode. The first frame is skipped, as in
     * parseColorModeRgbSet.
     */
    public int[] getOpMode4SubModeColorEffectRgbSet() {
        int[] rgbSetData = null;
        if ("mode".equals(opcode)) {
            rgbSetData = CmdStatusV0.parseColorModeRgbSet(modeValue);
        }
        return rgbSetData;
    }

    /**
     * Decodes only the first frame of the list named by the opcode, so "sleep" gives
     * sleepValue.get(0); an unknown opcode or an empty list gives null.
     */
    public byte[] getOpBytes() {
        List<String> temp = null;
        if ("mode".equals(opcode)) {
            temp = modeValue;
        } else if ("sleep".equals(opcode)) {
            temp = sleepValue;
        } else if ("wakeup".equals(opcode)) {
            temp = wakeupValue;
        } else if ("timer".equals(opcode)) {
            temp = timerValue;
        }
        if (temp != null && !temp.isEmpty()) {
            String opValue = temp.get(0);
            return Encode.decodeBytes(opValue);
        }
        return null;
    }
}
