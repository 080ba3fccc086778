/*
 * Specializes the shared Wi-Fi switch dialog for these lights by supplying the CmdTurn to send and
 * the reply cmd to wait for.
 */
package com.lanronia.h608689.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h608689.iot.CmdTurn;

public class WifiCommDialog extends AbsWifiCommDialog {

    private WifiCommDialog(Context context, String topic, String device, String sku, boolean switchStatus) {
        super(context, topic, device, sku, switchStatus);
    }

    /**
     * Instances come only from this factory, since the constructor is private.
     */
    public static WifiCommDialog create(Context context, String topic, String device, String sku, boolean switchStatus) {
        return new WifiCommDialog(context, topic, device, sku, switchStatus);
    }

    @Override
    protected AbsCmd createCmd(boolean switchStatus) {
        return new CmdTurn(switchStatus);
    }

    @Override
    protected String getExpectedCmd() {
        // Turn replies are recognized by the cmd "status", the same value that SwitchCmdBuider and
        // WidgetIotOpSub86 check for.
        return "status";
    }
}
