/*
 * Receives v0 status reports through its base class. It parses them with CmdStatusV0.parseJson and
 * passes each result to the IOnline listener given at construction.
 */
package com.lanronia.h6085.iot;

import com.lanronia.base2light.ac.AbsIotManagerV0;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.infra.LogInfra;

public class IotManager extends AbsIotManagerV0 {
    private IOnline listener;

    public IotManager(String topic, String sku, String device, IWifi wifi, IOnline onLine) {
        super(topic, sku, device, wifi);
        this.listener = onLine;
    }

    /**
     * 解析设备状态上报
     */
    @Override
    protected void onStatus(int code, String data) {
        CmdStatusV0 status = CmdStatusV0.parseJson(data);
        if (status != null) {
            if (listener != null) {
                listener.onlineV0(status);
            }
        } else {
            // A report that parses to null is logged when logging is on, and the Wi-Fi link is
            // marked offline.
            if (LogInfra.openLog()) LogInfra.Log.i("IotManager", "parseCmdStatus() json解析出错 data = " + data);
            wifi.offline();
        }
    }


}
