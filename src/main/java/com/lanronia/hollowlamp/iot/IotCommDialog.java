/*
 * Specializes the Wi-Fi command dialog for this device: createCmd supplies a "turn" command for
 * the requested power state, and getExpectedCmd names "status" as the expected reply command. The
 * constructor is private, so instances come only from createDialog.
 */
package com.lanronia.hollowlamp.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(Context context, String sku, String device, String topic, boolean on, boolean showLogicDialog, CheckPactListener checkPactListener) {
        super(context, sku, device, topic, on, showLogicDialog, checkPactListener);
    }

    public static IotCommDialog createDialog(Context context, String sku, String device, String topic, boolean on, boolean showLogicDialog, CheckPactListener checkPactListener) {
        return new IotCommDialog(context, sku, device, topic, on, showLogicDialog, checkPactListener);
    }

    @Override
    protected AbsCmd createCmd(boolean on) {
        return new CmdTurn(on);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
