/*
 * Configures the base IoT operation for this light: device info is requested with a CmdStatus
 * command, read keys come from Cmd.getCmdKey, and the online check uses the status command.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.dreamcolorlightv1.iot.Cmd;
import com.lanronia.dreamcolorlightv1.iot.CmdStatus;

class IotOpV2 extends AbsIotOp {
    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String cmd) {
        return Cmd.getCmdKey(cmd);
    }


    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }
}
