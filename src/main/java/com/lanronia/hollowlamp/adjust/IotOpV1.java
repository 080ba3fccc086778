/*
 * Supplies the fixed commands the shared V1 IoT operation base uses for this lamp: a CmdStatus for
 * device info, "status" as the online command, "ptReal" as the pass-through command, and Cmd's
 * lookup for read keys.
 */
package com.lanronia.hollowlamp.adjust;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOpV1;
import com.lanronia.hollowlamp.iot.Cmd;
import com.lanronia.hollowlamp.iot.CmdStatus;

class IotOpV1 extends AbsIotOpV1 {

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }

    @Override
    protected String getReadKey(String cmd) {
        return Cmd.getKeyForCmd(cmd);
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
