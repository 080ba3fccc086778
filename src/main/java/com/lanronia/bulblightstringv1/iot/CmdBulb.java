/*
 * Command named "bulb" whose value list holds one string, encoded by Encode.encodeBytes from the
 * byte array given to the constructor.
 */
package com.lanronia.bulblightstringv1.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;

import java.util.ArrayList;
import java.util.List;

public class CmdBulb extends AbsCmd {

    public CmdBulb(byte[] values) {
        String base64 = Encode.encodeBytes(values);
        value.add(base64);
    }

    /**
     * Field initializers run before the constructor body, so the list already exists when the
     * constructor adds to it.
     */
    List<String> value = new ArrayList<>();

    @Override
    public String getCmd() {
        return "bulb";
    }
}
