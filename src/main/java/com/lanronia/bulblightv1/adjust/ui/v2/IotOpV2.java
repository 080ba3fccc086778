/*
 * Gives the IoT operation layer its device-specific pieces: CmdStatus as the device info request,
 * Cmd.getCategory to map an IoT key to a read key, and "status" as the online command.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.bulblightv1.iot.Cmd;
import com.lanronia.bulblightv1.iot.CmdStatus;

public class IotOpV2 extends AbsIotOp {

    @Override
    @NonNull
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String iotKey) {
        return Cmd.getCategory(iotKey);
    }

    @Override
    @NonNull
    protected String getOnlineCmd() {
        return "status";
    }
}
