/*
 * Power dialog over IoT that gives the base dialog a "turn" command to send and "status" as its
 * expected command name.
 */
package com.lanronia.pact_tvlightv4.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(Context context, String sku, String device, String topic, boolean turn1, boolean needCheckPact, CheckPactListener listener) {
        super(context, sku, device, topic, turn1, needCheckPact, listener);
    }

    /**
     * Factory for the private constructor; the on flag is passed through as turn1.
     */
    public static IotCommDialog create(Context context, String sku, String device, String topic, boolean on, boolean needCheckPact, CheckPactListener listener) {
        return new IotCommDialog(context, sku, device, topic, on, needCheckPact, listener);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
    @Override
    protected AbsCmd createCmd(boolean isOn) {
        return new CmdTurn(isOn);
    }
}
