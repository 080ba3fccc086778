/*
 * Supplies the IoT operation layer with this device's commands: CmdStatus to read device info,
 * "status" as the online command, "ptReal" as the pt command, and Cmd.getJsonKey to map read keys.
 */
package com.lanronia.bulblightv3.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.bulblightv3.iot.Cmd;
import com.lanronia.bulblightv3.iot.CmdStatus;

class IotOpV2 extends AbsIotOpV1 {
    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String key) {
        return Cmd.getJsonKey(key);
    }

    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }

    @Override
    protected String getPtCmd() {
        return "ptReal";
    }
}
