/*
 * On/off dialog for the H6085, built only through create. The base dialog gets a CmdTurn for the
 * chosen state, and "status" is given as the expected reply command.
 */
package com.lanronia.h6085.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h6085.iot.CmdTurn;

public class WifiCommDialog extends AbsWifiCommDialog {

    private WifiCommDialog(Context context, String topic, String device, String sku, boolean isOn) {
        super(context, topic, device, sku, isOn);
    }

    public static WifiCommDialog create(Context context, String topic, String device, String sku, boolean isOn) {
        return new WifiCommDialog(context, topic, device, sku, isOn);
    }

    @Override
    protected AbsCmd createCmd(boolean turnOn) {
        return new CmdTurn(turnOn);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
