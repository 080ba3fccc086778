/*
 * Wi-Fi power dialog for these models: it gives the base dialog CmdTurn as the on/off command and
 * "status" as the expected reply. Because the constructor is private, instances are made only
 * through create.
 */
package com.lanronia.h6159.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h6159.iot.CmdTurn;

class WifiCommDialog extends AbsWifiCommDialog {
    private WifiCommDialog(Context context, String sku, String device, String topic, boolean openOrClose) {
        super(context, sku, device, topic, openOrClose);
    }

    static WifiCommDialog create(Context context, String sku, String device, String topic, boolean openOrClose) {
        return new WifiCommDialog(context, sku, device, topic, openOrClose);
    }

    @Override
    protected AbsCmd createCmd(boolean openOrClose) {
        return new CmdTurn(openOrClose);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
