/*
 * Supplies the bulb string's IoT details: device info is read with a CmdStatus, the online check
 * uses the "status" command, and request keys are mapped through Cmd.getJsonKey.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.bulblightstringv1.iot.Cmd;
import com.lanronia.bulblightstringv1.iot.CmdStatus;

class IotOpV2 extends AbsIotOp {

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String requestKey) {
        return Cmd.getJsonKey(requestKey);
    }

    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }
}
