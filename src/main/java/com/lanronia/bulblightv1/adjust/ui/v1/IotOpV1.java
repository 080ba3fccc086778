/*
 * IoT operations for this light. The online check sends "status", the read key is the category
 * derived from the topic, and device info is requested with CmdStatus.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.pact.iot.AbsIotOp;
import com.lanronia.bulblightv1.iot.Cmd;
import com.lanronia.bulblightv1.iot.CmdStatus;

public class IotOpV1 extends AbsIotOp {

    @NonNull
    @Override
    protected String getOnlineCmd() {
        return "status";
    }

    @Override
    protected String getReadKey(String topic) {
        // The key comes from the topic through Cmd.getCategory.
        return Cmd.getCategory(topic);
    }

    @NonNull
    @Override
    protected AbsCmd getDeviceInfoCmd() {
        return new CmdStatus();
    }
}
