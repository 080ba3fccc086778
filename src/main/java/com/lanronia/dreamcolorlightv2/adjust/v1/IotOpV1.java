/*
 * IoT operation settings for this light: device info is read with a CmdStatus command, read keys
 * are mapped through Cmd.keyFor, and the online and pass-through commands are the fixed strings
 * "status" and "ptReal".
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.dreamcolorlightv2.iot.Cmd;
import com.lanronia.dreamcolorlightv2.iot.CmdStatus;

class IotOpV1 extends AbsIotOpV1 {
    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String cmd) {
        return Cmd.keyFor(cmd);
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
