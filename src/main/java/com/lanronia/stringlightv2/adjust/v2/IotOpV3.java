/*
 * Uses the same device-info command, key mapping and online command as IotOpV2, but on the
 * AbsIotOpV1 base, which also asks getPtCmd for a command name; here that name is "ptReal".
 */
package com.lanronia.stringlightv2.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.stringlightv2.iot.Cmd;
import com.lanronia.stringlightv2.iot.CmdStatus;

class IotOpV3 extends AbsIotOpV1 {
    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String resultKey) {
        return Cmd.resolveKey(resultKey);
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
