/*
 * Supplies the cloud operation hooks: a CmdStatus command for reading device info, Cmd.keyFor for
 * mapping read keys, and fixed command strings for the online and pt commands.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.straightfloorlamp.iot.Cmd;
import com.lanronia.straightfloorlamp.iot.CmdStatus;

class IotOpV1 extends AbsIotOpV1 {

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String key) {
        return Cmd.keyFor(key);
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
