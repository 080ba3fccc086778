/*
 * Supplies the IoT operations this device uses: "status" as the online check, a CmdStatus request
 * for device info, and the read key that Cmd.keyFor maps from a model string.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.pact_tvlightv2.iot.Cmd;
import com.lanronia.pact_tvlightv2.iot.CmdStatus;

class IotOpV1 extends AbsIotOp {

    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String model) {
        return Cmd.keyFor(model);
    }

}
