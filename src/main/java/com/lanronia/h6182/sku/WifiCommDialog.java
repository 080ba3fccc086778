/*
 * Switches the light on or off over IoT through the shared base dialog. The command sent is a
 * CmdTurn carrying the requested state, and "status" is returned to the base class as the expected
 * command. Instances come only from create.
 */
package com.lanronia.h6182.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h6182.iot.CmdTurn;

class WifiCommDialog extends AbsWifiCommDialog {

    private WifiCommDialog(Context context, String topic, String sku, String device, boolean turn) {
        super(context, topic, sku, device, turn);
    }

    static WifiCommDialog create(Context context, String topic, String sku, String device, boolean turn) {
        return new WifiCommDialog(context, topic, sku, device, turn);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }


    @Override
    protected AbsCmd createCmd(boolean turn) {
        return new CmdTurn(turn);
    }
}
