/*
 * Configures the base operation class for this device. Read keys are mapped to categories through
 * Cmd.categoryOf, CmdStatusV1 is the device-info command and "status" is the online command.
 * UiV2.cmdOnline parses its result with CmdStatusV1.
 */
package com.lanronia.plugv1.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.plugv1.iot.Cmd;
import com.lanronia.plugv1.iot.CmdStatusV1;

public class IotOpV2 extends AbsIotOp {
    @Override
    protected String getReadKey(String readKey) {
        return Cmd.categoryOf(readKey);
    }

    @Override
    protected @NonNull
    AbsCmd getDeviceInfoCmd() {
        return new CmdStatusV1();
    }

    @Override
    protected @NonNull
    String getOnlineCmd() {
        return "status";
    }
}
