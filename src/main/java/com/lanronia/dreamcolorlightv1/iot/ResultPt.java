/*
 * Holds operation results as string lists keyed by an opcode, and gives access to the list that
 * the opcode selects, decoded into bytes or into an RGB colour set.
 */
package com.lanronia.dreamcolorlightv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

@Keep
public
class ResultPt {
    private List<String> modeValue;
    private List<String> gradualValue;
    private List<String> timerValue;
    private List<String> sleepValue;
    private List<String> wakeupValue;
    private String opcode;
    private static final String TAG = "ResultPt";

    public List<String> getGradualValue() {
        return gradualValue;
    }

    public List<String> getModeValue() {
        return modeValue;
    }

    /**
     * Picks the list that matches opcode and decodes a single entry: the last entry for "mode"
     * (size 3 gives index 2) and the first entry for every other opcode. It returns null for an
     * unknown opcode or a null or empty list.
     */
    public byte[] getOpBytes() {
        int index = 0;
        List<String> value = null;
        if ("mode".equals(opcode)) {
            value = modeValue;
            if (value != null) {
                int size = value.size();
                // With an empty or null mode list, index stays 0, and the emptiness check below
                // then returns null.
                if (size >= 1)
                    index = size - 1;
            }
        } else if ("sleep".equals(opcode)) {
            value = sleepValue;
        } else if ("wakeup".equals(opcode)) {
            value = wakeupValue;
        } else if ("timer".equals(opcode)) {
            value = timerValue;
        } else if ("gradual".equals(opcode)) {
            value = gradualValue;
        }
        if (value != null && !value.isEmpty()) {
            if (LogInfra.openLog()) LogInfra.Log.i(TAG, "getOpBytes() index = " + index);
            return Encode.decodeBytes(value.get(index));
        }
        return null;
    }

    /**
     * Only the "mode" opcode has an RGB set, parsed from the whole mode list by CmdStatusV0. Other
     * opcodes give null.
     */
    public int[] getOpMode4SubModeColorEffectRgbSet() {
        if ("mode".equals(opcode)) {
            return CmdStatusV0.parseColorModeRgb(modeValue);
        }
        return null;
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
