/*
 * JSON target for the op reply: an opcode plus encoded packet lists for mode, sleep and wakeup.
 * getBytes picks the list named by the opcode and decodes its last entry, returning null for any
 * other opcode or for an empty or missing list.
 */
package com.lanronia.h6188.iot;

import com.lanronia.base2home.util.Encode;
import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class ResultPt {
    private String opcode;
    private List<String> modeValue;
    private List<String> sleepValue;
    private List<String> wakeupValue;

    List<String> getModeValue() {
        return modeValue;
    }

    List<String> getSleepValue() {
        return sleepValue;
    }

    List<String> getWakeupValue() {
        return wakeupValue;
    }

    public String getOpcode() {
        return opcode;
    }

    public byte[] getBytes() {
        byte[] bytes = null;
        List<String> tmp = null;
        // These names match CmdPt's opcode constants; for example, opcode sleep with two entries
        // decodes the second.
        if ("mode".equals(opcode)) {
            tmp = modeValue;
        } else if ("sleep".equals(opcode)) {
            tmp = sleepValue;
        } else if ("wakeup".equals(opcode)) {
            tmp = wakeupValue;
        }
        if (null != tmp && !tmp.isEmpty()) {
            bytes = Encode.decodeBytes(tmp.get(tmp.size() - 1));
        }
        return bytes;
    }
}
