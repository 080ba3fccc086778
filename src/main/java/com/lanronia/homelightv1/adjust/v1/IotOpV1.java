/*
 * Cloud-side operation for this light: device info is requested with a CmdStatus command, read
 * keys are mapped through Cmd.toJsonKey, and "status" is the online command name.
 */
package com.lanronia.homelightv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.homelightv1.iot.Cmd;
import com.lanronia.homelightv1.iot.CmdStatus;

class IotOpV1 extends AbsIotOp {
    @Override
    @NonNull
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String key) {
        return Cmd.toJsonKey(key);
    }

    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }
}
