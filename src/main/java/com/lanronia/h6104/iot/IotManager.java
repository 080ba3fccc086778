/*
 * Parses each IoT status payload into a CmdStatusV0 and passes it to the IOnline callback. A
 * payload that fails to parse is logged and the Wi-Fi link is marked offline.
 */
package com.lanronia.h6104.iot;

import com.lanronia.base2light.ac.AbsIotManagerV0;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.infra.LogInfra;

public class IotManager extends AbsIotManagerV0 {

    private IOnline online;

    public IotManager(String iotAddress, String sku, String device, IWifi wifi, IOnline online) {
        super(iotAddress, sku, device, wifi);
        this.online = online;
    }

    @Override
    protected void onStatus(int cmdId, String data) {
        CmdStatusV0 cmdStatus = CmdStatusV0.parseJson(data);
        if (cmdStatus != null) {
            // If there is no callback, the parsed status is dropped.
            if (online != null) {
                online.onlineV0(cmdStatus);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("IotManager", "parseCmdStatus() json解析出错 data = " + data);
            }
            // A null parse result is treated as a lost link rather than ignored, so the IWifi is
            // told it is offline.
            wifi.offline();
        }
    }
}
