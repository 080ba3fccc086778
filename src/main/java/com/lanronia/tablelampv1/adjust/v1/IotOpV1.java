/*
 * Supplies the IoT command names for this lamp. Read keys are mapped through Cmd.commandKey, the
 * online command is "status", the Pt command is "ptReal", and device info is fetched with a
 * CmdStatus.
 */
package com.lanronia.tablelampv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.tablelampv1.iot.Cmd;
import com.lanronia.tablelampv1.iot.CmdStatus;

class IotOpV1 extends AbsIotOpV1 {
    @Override
    protected String getReadKey(String key) {
        return Cmd.commandKey(key);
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

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }
}
