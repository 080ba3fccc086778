/*
 * Wi-Fi communication dialog for this light that fills in the two hooks of AbsWifiCommDialogV2:
 * the command to send is a turn command, and the expected reply is named status. Instances come
 * only from create, because the constructor is private. create passes every argument unchanged to
 * the base.
 */
package com.lanronia.stringlightv2.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2 {

    private IotCommDialog(final Context context, final String sku, final String deviceId,
                          final String topic, final boolean status,
                          final boolean isSupportSkipPact,
                          final CheckPactListener pactListener) {
        super(context, sku, deviceId, topic, status, isSupportSkipPact,pactListener);
    }

    public static IotCommDialog create(final Context context, final String sku,
                                       final String deviceId, final String topic,
                                       final boolean status, final boolean isSupportSkipPact,
                                       final CheckPactListener pactListener) {
        return new IotCommDialog(context, sku, deviceId, topic, status, isSupportSkipPact,pactListener);
    }

    @Override
    protected AbsCmd createCmd(final boolean isTurnOn) {
        return new CmdTurn(isTurnOn);
    }

    @Override
    protected String getExpectedCmd() {
        return "status";
    }
}
