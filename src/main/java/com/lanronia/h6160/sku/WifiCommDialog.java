/*
 * Wi-Fi on/off dialog for this device, built only through create. It sends a CmdTurn for the
 * requested state and expects replies carrying the "status" command.
 */
package com.lanronia.h6160.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h6160.iot.CmdTurn;

class WifiCommDialog extends AbsWifiCommDialog {

    private WifiCommDialog(Context context,String topic, String sku, String device, boolean isConnect) {
        super(context,topic, sku, device, isConnect);
    }

    static WifiCommDialog create(Context context,String topic, String sku, String device, boolean isConnect) {
        return new WifiCommDialog(context,topic, sku, device, isConnect);
    }


    @Override
    protected AbsCmd createCmd(boolean isOpen) {
        return new CmdTurn(isOpen);
    }

    @Override
    protected String getExpectedCmd() {
        // Replies whose command is not "status" are not the expected answer for this dialog.
        return "status";
    }
}
