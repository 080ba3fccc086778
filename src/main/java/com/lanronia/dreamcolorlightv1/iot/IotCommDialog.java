/*
 * Plugs this light's command into the shared Wi-Fi dialog base: it builds a CmdTurn and waits for
 * a reply named "status". Instances come only from the static create factory.
 */
package com.lanronia.dreamcolorlightv1.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {
    private IotCommDialog(Context context, String sku, String topic, String device, boolean checkBle, boolean bleConnected, CheckPactListener checkPactListener) {
        super(context, sku, topic, device, checkBle, bleConnected, checkPactListener);
    }

    public static IotCommDialog create(Context context, String sku, String topic, String device, boolean checkBle, boolean bleConnected, CheckPactListener checkPactListener) {
        return new IotCommDialog(context,sku, topic, device, checkBle, bleConnected, checkPactListener);
    }

    @Override
    protected AbsCmd createCmd(boolean ble) {
        // The ble flag passed in by the base class becomes the on/off value, so true builds a
        // turn-on command.
        return new CmdTurn(ble);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
