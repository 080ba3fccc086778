/*
 * Holds one IoT reply read from JSON: an opcode plus one value list per opcode. @Keep keeps the
 * field names for reflection-based parsing. getBytes picks the list named by the opcode and
 * decodes only its last entry. The mode list can instead be turned into an RGB set through
 * CmdStatusV0.
 */
package com.lanronia.pact_tvlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.List;

@Keep
public class ResultPt {
    private final static String TAG = "ResultPt";
    private String opcode;
    private List<String> gradualValue;
    private List<String> timerValue;
    private List<String> wakeupValue;
    private List<String> sleepValue;
    private List<String> modeValue;
    public String getOpcode() {
        return opcode;
    }

    public List<String> getModeValue() {
        return modeValue;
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

    /**
     * For opcode "timer" with timerValue ["a","b"], only "b" goes through Encode.decodeBytes. An
     * unknown or null opcode, a null list or an empty list all give null.
     */
    public byte[] getBytes() {
        List<String> list = null;
        if ("mode".equals(opcode))
            list = modeValue;
        else if ("sleep".equals(opcode))
            list = sleepValue;
        else if ("wakeup".equals(opcode))
            list = wakeupValue;
        else if ("timer".equals(opcode))
            list = timerValue;
        else if ("gradual".equals(opcode))
            list = gradualValue;
        if (null != list && true != list.isEmpty())
            return Encode.decodeBytes(list.get(list.size() - 1));
        return null;
    }

    // 4 SubMode == ColorEffect 的关键参数
    public int[] getOpMode4SubModeColorEffectRgbSet() {
        if ("mode".equals(opcode))
            return CmdStatusV0.parseColorModeRgbSet(modeValue);
        return null;
    }
}
