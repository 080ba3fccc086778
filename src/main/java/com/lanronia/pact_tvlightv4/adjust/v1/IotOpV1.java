/*
 * Configures IoT access for this light. Reads use the key from Cmd.getOpKey for the SKU, device
 * info is requested with a CmdStatus command, and the online check uses the "status" command.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.pact_tvlightv4.iot.Cmd;
import com.lanronia.pact_tvlightv4.iot.CmdStatus;

class IotOpV1 extends AbsIotOp {
    @Override
    protected String getReadKey(String sku) {
        return Cmd.getOpKey(sku);
    }

    @Override
    protected @NonNull
    AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected @NonNull
    String getOnlineCmd() {
        return "status";
    }
}
