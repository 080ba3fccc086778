/*
 * Adapts the shared Wi-Fi command dialog to this device: the requested on/off state is sent as a
 * CmdTurn, and "status" is named as the expected reply command. Instances come only from
 * newInstance, which passes each argument through unchanged.
 */
package com.lanronia.plugv1.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {
    private IotCommDialog(Context context, String topic, String device, String sku, boolean expectedOnOff, boolean hasPact, CheckPactListener listener) {
        super(context, topic, device, sku, expectedOnOff, hasPact, listener);
    }

    public static IotCommDialog newInstance(Context context,
                                            String topic, String device, String sku, boolean expectedOnOff, boolean hasPact, CheckPactListener listener) {

        return new IotCommDialog(context, topic, device, sku, expectedOnOff, hasPact, listener);
    }

    @Override
    protected AbsCmd createCmd(boolean expectedOnOff) {
        return new CmdTurn(expectedOnOff);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
