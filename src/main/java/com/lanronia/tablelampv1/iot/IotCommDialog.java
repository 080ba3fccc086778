/*
 * On/off dialog for this lamp over Wi-Fi, built on AbsWifiCommDialogV2. The base dialog gets a
 * CmdTurn from createCmd and is told that "status" is the expected reply command. Instances come
 * from createDialog because the constructor is private.
 */
package com.lanronia.tablelampv1.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(Context context, String device, String sku, String iotTopic, boolean isOn, boolean is26Beta, CheckPactListener checkPactListener) {
        super(context, device, sku, iotTopic, isOn, is26Beta, checkPactListener);
    }

    public static IotCommDialog createDialog(Context context, String device, String sku, String iotTopic, boolean isOn, boolean is26Beta, CheckPactListener checkPactListener) {
        return new IotCommDialog(context, device, sku, iotTopic, isOn, is26Beta, checkPactListener);
    }

    /**
     * Builds a new CmdTurn for the requested state on each call.
     */
    @Override
    protected AbsCmd createCmd(boolean isOn) {
        return new CmdTurn(isOn);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }

}
