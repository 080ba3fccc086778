/*
 * Specializes AbsWifiCommDialogV2 for this light by supplying a CmdTurn for the requested state
 * and naming status as the expected command. Instances come only from createDialog, which forwards
 * every argument to the superclass constructor.
 */
package com.lanronia.bulblightv3.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {
    private IotCommDialog(Context context, String sku, String device, String cmd, boolean on, boolean watch,
                          CheckPactListener listener) {
        super(context, sku, device, cmd, on, watch, listener);
    }

    public static IotCommDialog createDialog(Context context, String sku, String device, String cmd, boolean on, boolean watch,
                                             CheckPactListener listener) {
        return new IotCommDialog(context, sku, device, cmd, on, watch, listener);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }

    @Override
    protected AbsCmd createCmd(boolean on) {
        return new CmdTurn(on);
    }

}
