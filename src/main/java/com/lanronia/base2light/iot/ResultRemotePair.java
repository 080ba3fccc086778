/*
 * Holds a list of encoded command strings and turns the last one into bytes through
 * Encode.decodeBytes.
 */
package com.lanronia.base2light.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ResultRemotePair {

    private List<String> command = new ArrayList<>();

    public byte[] getOpCommandBytes() {
        // The initializer gives an empty list, but deserialization may set null, so both cases
        // return null. With three entries, index is 3 and get(2) is decoded.
        if (command != null && !command.isEmpty()) {
            int index =  command.size();
            return Encode.decodeBytes(command.get(index - 1));
        }
        return null;
    }
}
