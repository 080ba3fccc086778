/*
 * JSON shape of the "op" status object: an opcode plus one list of encoded packets per op, each
 * filled by field name.
 */
package com.lanronia.pact_tvlightv4.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.List;

@Keep
public class ResultPt {
    private static final String TAG = "ResultPt";
    private String opcode;
    private List<String> sleepValue;
    private List<String> modeValue;
    private List<String> timerValue;
    private List<String> wakeupValue;

    /**
     * Picks the list that matches opcode and decodes its last packet; an unknown opcode, such as
     * "gradual", or an empty list gives null.
     */
    public byte[] getBytes() {
        List<String> list = null;
        if ("mode".equals(opcode)) {
            list = modeValue;
        } else if ("sleep".equals(opcode)) {
            list = sleepValue;
        } else if ("wakeup".equals(opcode)) {
            list = wakeupValue;
        } else if ("timer".equals(opcode)) {
            list = timerValue;
        }
        if (list != null && !list.isEmpty()) {
            // Takes the last entry, as CmdStatusV0 does for mode packets.
            return Encode.decodeBytes(list.get(list.size() - 1));
        }
        return null;
    }

    public List<String> getModeValue() {
        return modeValue;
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
