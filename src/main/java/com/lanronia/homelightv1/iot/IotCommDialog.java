/*
 * Supplies AbsWifiCommDialogV2 with two things: a CmdTurn built from the requested on or off
 * state, and the expected reply name "status". The constructor passes every argument to the
 * superclass unchanged. Because the constructor is private, instances come only from create.
 */
package com.lanronia.homelightv1.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2
{
    private IotCommDialog(Context context, String sku, String topic, String deviceId, boolean turnOn, boolean checkContract, CheckPactListener checkPactListener)
    {
        super(context, sku, topic, deviceId, turnOn, checkContract, checkPactListener);
    }

    public static IotCommDialog create(Context context, String sku, String topic, String deviceId, boolean turnOn, boolean checkContract, CheckPactListener checkPactListener)
    {
        return new IotCommDialog( context, sku, topic, deviceId,  turnOn,  checkContract,  checkPactListener);
    }

    @Override
    protected AbsCmd createCmd(boolean on)
    {
        return new CmdTurn(on);
    }

    @Override
    protected String getExpectedCmd()
    {
        return "status";
    }
}
