/*
 * JSON result of a pt operation: an opcode plus a list of encoded byte strings, where the last
 * string is the one that matters.
 */
package com.lanronia.h6182.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.List;

@Keep
public class ResultPt {
    private String opcode;
    private List<String> value;

    /**
     * It decodes only the last entry, and gives null when the list is null or empty.
     */
    public byte[] getBytes() {
        if (value != null && !value.isEmpty()) {
            int size = value.size();
            return Encode.decodeBytes(value.get(size - 1));
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made by a caller affect what getBytes reads.
     */
    List<String> getModeValue() {
        return value;
    }

    public String getOpcode() {
        return opcode;
    }
}
