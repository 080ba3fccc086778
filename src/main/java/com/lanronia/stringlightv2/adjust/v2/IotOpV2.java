/*
 * Supplies AbsIotOp with this device's IoT details: a CmdStatus command to read device info,
 * Cmd.resolveKey to map result keys to read keys, and "status" as the online command.
 */
package com.lanronia.stringlightv2.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.stringlightv2.iot.Cmd;
import com.lanronia.stringlightv2.iot.CmdStatus;

class IotOpV2 extends AbsIotOp {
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
}
