/*
 * IoT on/off dialog for this SKU. It sends a CmdTurn with the requested state and waits for a
 * reply whose command is "status".
 */
package com.lanronia.h6188.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h6188.iot.CmdTurn;

class WifiCommDialog extends AbsWifiCommDialog {

    private WifiCommDialog(Context context, String sku, String address, String topic, boolean turnOn) {
        super(context, sku, address, topic, turnOn);
    }

    @Override
    protected AbsCmd createCmd(boolean on) {
        // A new turn command is built for each send, carrying the requested on/off state.
        return new CmdTurn(on);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }

    static WifiCommDialog create(Context ac, String sku, String address, String topic, boolean on) {
        // The constructor is private, so this factory is the only way to build the dialog.
        return new WifiCommDialog(ac, sku, address, topic, on);
    }

}
