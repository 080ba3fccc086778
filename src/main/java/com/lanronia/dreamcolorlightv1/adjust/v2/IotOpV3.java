/*
 * Same settings as IotOpV2 but on the AbsIotOpV1 base, which adds getPtCmd. That method returns
 * ptReal here, while device info uses CmdStatus and online checks use status.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.dreamcolorlightv1.iot.Cmd;
import com.lanronia.dreamcolorlightv1.iot.CmdStatus;

class IotOpV3 extends AbsIotOpV1 {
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

    @Override
    protected String getPtCmd() {
        return "ptReal";
    }
}
