/*
 * Builds a "bulb" IoT command whose value list holds Base64 strings of Bluetooth packets. The list
 * holds either one given packet or one packet per mode controller, in array order.
 */
package com.lanronia.pact_tvlightv2.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.pact_tvlightv2.ble.ModeController;

import java.util.ArrayList;
import java.util.List;

public class CmdBulb extends AbsCmd {
    /**
     * Each entry is one Base64-encoded Bluetooth packet, in the order the constructor received
     * them.
     */
    List<String> value = new ArrayList<>();

    public CmdBulb(byte[] value) {
        String base64 = Encode.encodeBytes(value);
        this.value.add(base64);
    }

    public CmdBulb(ModeController[] controllers) {
        for (ModeController controller : controllers) {
            String base64 = Encode.encodeBytes(controller.getValue());
            this.value.add(base64);
        }
    }

    @Override
    public String getCmd() {
        return "bulb";
    }
}
