/*
 * Gives the base IoT operation its plug specifics: CmdStatusV0 as the device-info query, the read
 * key taken from Cmd.categoryOf on incoming text, and "status" as the online command.
 */
package com.lanronia.plugv1.adjust.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.plugv1.iot.Cmd;
import com.lanronia.plugv1.iot.CmdStatusV0;

public class IotOpV1 extends AbsIotOp {
    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatusV0();
    }

    @Override
    protected String getReadKey(String inside) {
        return Cmd.categoryOf(inside);
    }

    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }
}
