/*
 * Specialises AbsWifiCommDialogV2 for this light. createCmd turns the requested on flag into a
 * CmdTurn. getExpectedCmd names "status", the command name that CmdStatus and CmdStatusV0 report.
 */
package com.lanronia.pact_tvlightv2.iot;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialogV2;

public class IotCommDialog extends AbsWifiCommDialogV2
{
    /**
     * Private, so instances come only from create.
     */
    private IotCommDialog(Context context, String sku, String device, String topic, boolean on, boolean checkPact, CheckPactListener checkPactListener)
    {
        super(context, sku, device, topic, on, checkPact, checkPactListener);
    }

    public static IotCommDialog create(Context context, String sku, String device, String topic, boolean on, boolean checkPact, CheckPactListener checkPactListener)
    {
        return new IotCommDialog(context, sku, device, topic, on, checkPact, checkPactListener);
    }

    /**
     * true yields a CmdTurn holding 1 and false yields one holding 0.
     */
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
