/*
 * Handles status messages from the IoT channel: the data string is parsed with the device sku into
 * a CmdStatusV0 and passed to the IOnline listener.
 */
package com.lanronia.h6159.iot;

import com.lanronia.base2light.ac.AbsIotManagerV0;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.infra.LogInfra;

public class IotManager extends AbsIotManagerV0 {
    private IOnline listener;

    public IotManager(String sku, String topic, String device, IWifi iWifi, IOnline listener) {
        super(sku, topic, device, iWifi);
        this.listener = listener;
    }

    @Override
    protected void onStatus(int code, String data) {
        CmdStatusV0 cmdStatus = CmdStatusV0.parseJson(sku, data);
        if (cmdStatus != null) {
            // With no listener, a parsed status is dropped.
            if (listener != null) {
                listener.onlineV0(cmdStatus);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("IotManager", "parseCmdStatus() json解析出错 data = " + data);
            }
            // A payload that cannot be parsed is treated as the device being offline.
            wifi.offline();
        }
    }
}
