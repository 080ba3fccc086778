/*
 * On/off dialog for this SKU that sends over IoT: AbsWifiCommDialog gets a CmdTurn built from the
 * requested state, and "status" is named as the expected reply.
 */
package com.lanronia.h6104.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h6104.iot.CmdTurn;

public class WifiCommDialog extends AbsWifiCommDialog {
    private WifiCommDialog(Context context, String topic, String device, String sku, boolean isOn) {
        super(context, topic, device, sku, isOn);
    }

    /**
     * The constructor is private, so MainH6104.sendIotSwitch builds dialogs through this factory.
     */
    static WifiCommDialog create(Context context, String topic, String device, String sku, boolean isTurnOn) {
        return new WifiCommDialog(context, topic, device, sku, isTurnOn);
    }

    @Override
    protected AbsCmd createCmd(boolean isOn) {
        return new CmdTurn(isOn);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
