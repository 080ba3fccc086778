/*
 * Wi-Fi on/off dialog that fills the two hooks AbsWifiCommDialogV2 leaves open: it builds a
 * CmdTurn for the requested state and names "status" as the command it expects in reply.
 */
package com.lanronia.bulblightstringv1.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    /**
     * Private, so instances come only through newInstance, which passes every argument through
     * unchanged.
     */
    private IotCommDialog(Context context, String sku, String device, String topic, boolean allowOpAfterDelay, boolean skipCheckPact, CheckPactListener checkPactListener) {
        super(context, sku, device, topic, allowOpAfterDelay, skipCheckPact, checkPactListener);
    }

    public static IotCommDialog newInstance(Context context, String sku, String device, String topic, boolean allowOpAfterDelay, boolean skipCheckPact, CheckPactListener checkPactListener) {
        return new IotCommDialog(context, sku, device, topic, allowOpAfterDelay, skipCheckPact, checkPactListener);
    }

    @Override
    protected AbsCmd createCmd(boolean onOff) {
        return new CmdTurn(onOff);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
