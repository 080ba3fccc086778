/*
 * Switch dialog for this plug. It gives the base dialog a CmdTurn as the command and "status" as
 * the expected reply cmd. Instances come only from create, because the constructor is private.
 */
package com.lanronia.h7014.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h7014.iot.CmdTurn;

public class WifiCommDialog extends AbsWifiCommDialog {

    public static WifiCommDialog create(Context context, String topic, String sku, String device, boolean switchOn) {
        WifiCommDialog dialog = new WifiCommDialog(context, topic, sku, device, switchOn);
        return dialog;
    }

    private WifiCommDialog(Context context, String topic, String sku, String device, boolean switchOn) {
        super(context, topic, sku, device, switchOn);
    }

    @Override
    protected AbsCmd createCmd(boolean isTurn) {
        return new CmdTurn(isTurn);
    }

    @Override
    protected String getExpectedCmd() {
        // The same reply cmd that SwitchCmdBuilder treats as success.
        return "status";
    }
}
