package com.lanronia.h721214.sku;

import android.content.Context;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.light.AbsWifiCommDialog;
import com.lanronia.h721214.communication.CmdCommon;

/**
 * Power dialog: sends "turn" with 1 for on and 0 for off, then waits for a "status" reply.
 */
public class WifiCommDialog extends AbsWifiCommDialog {

     private  WifiCommDialog(Context context, String topic, String device, String sku, boolean isOn) {
        super(context, topic, device, sku, isOn);
    }
    static  WifiCommDialog create(Context context, String topic, String device, String sku, boolean isOn){
        return new WifiCommDialog(context, topic, device, sku, isOn);
    }

    @Override
    protected AbsCmd createCmd(boolean isOn) {
        // isOn true gives 1, false gives 0.
        return new CmdCommon("turn", isOn ? 1 : 0);
    }

    @Override
    protected String getExpectedCmd() {
        // The reply that ends the wait; the same cmd AbsMain treats as a status payload.
        return "status";
    }
}
