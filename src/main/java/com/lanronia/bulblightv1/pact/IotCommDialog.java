/*
 * Supplies the power command and the expected reply name to the shared Wi-Fi command dialog, which
 * takes the topic, device and SKU from the caller.
 */
package com.lanronia.bulblightv1.pact;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;
import com.lanronia.bulblightv1.iot.CmdTurn;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(Context context, String topic, String device, String sku, boolean powerOn, boolean forceSend, CheckPactListener checkPactListener) {
        super(context, topic, device, sku, powerOn, forceSend, checkPactListener);
    }

    /**
     * Construction goes only through this factory because the constructor is private; the listener
     * may be null, as the list item passes.
     */
    public static IotCommDialog create(Context context, String topic, String device, String sku, boolean powerOn, boolean forceSend, CheckPactListener checkPactListener) {
        return new IotCommDialog(context, topic, device, sku, powerOn, forceSend, checkPactListener);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }

    @Override
    protected AbsCmd createCmd(boolean powerOn) {
        return new CmdTurn(powerOn);
    }

}
