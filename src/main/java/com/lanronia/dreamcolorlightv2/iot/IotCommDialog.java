/*
 * Wi-Fi check dialog that plugs this light's commands into AbsWifiCommDialogV2. It expects a reply
 * named "status" and builds a CmdTurn for the on or off request. Instances come only from create,
 * because the constructor is private.
 */
package com.lanronia.dreamcolorlightv2.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(Context context, String device, String sku, String topic, boolean newPact, boolean pact,
                          CheckPactListener listener) {
        super(context, device, sku, topic, newPact, pact, listener);
    }

    public static IotCommDialog create(Context context, String device, String sku, String topic, boolean newPact, boolean pact,
                                       CheckPactListener listener) {
        return new IotCommDialog(context, device, sku, topic, newPact, pact, listener);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }

    @Override
    protected AbsCmd createCmd(boolean on) {
        return new CmdTurn(on);
    }
}
