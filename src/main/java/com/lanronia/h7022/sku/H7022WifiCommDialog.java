/*
 * Dialog that switches the device on or off over Wi-Fi. It sends a CmdTurn built from opCode to
 * the given topic and names "status" as the reply command it waits for.
 */
package com.lanronia.h7022.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h7022.iot.CmdTurn;

public class H7022WifiCommDialog extends AbsWifiCommDialog {

    private H7022WifiCommDialog(Context context, String topic, String address, String sku, boolean opCode) {
        super(context, topic, address, sku, opCode);
    }

    public static H7022WifiCommDialog create(Context context, String topic, String address, String sku, boolean opCode) {
        return new H7022WifiCommDialog(context, topic, address, sku, opCode);
    }

    @Override
    protected AbsCmd createCmd(boolean opCode) {
        return new CmdTurn(opCode);
    }

    @Override
    protected String getExpectedCmd() {
        // "status" is also the reply cmd that SwitchCmdBuider.parseMsg treats as success.
        return "status";
    }

}
