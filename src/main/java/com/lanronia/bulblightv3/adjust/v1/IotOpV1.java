/*
 * IoT operation for the first version: device info is requested with a CmdStatus command, reply
 * keys are mapped through Cmd.getJsonKey, and the online and pt command names are the fixed
 * strings returned below.
 */
package com.lanronia.bulblightv3.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.bulblightv3.iot.Cmd;
import com.lanronia.bulblightv3.iot.CmdStatus;

class IotOpV1 extends AbsIotOpV1 {

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String str) {
        return Cmd.getJsonKey(str);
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
