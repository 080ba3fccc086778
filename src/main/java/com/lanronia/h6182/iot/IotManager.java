/*
 * Routes device status messages from the V0 IoT base class. It parses each message with
 * CmdStatusV0.parseJson and passes the result to an IOnline listener, or marks the wifi side
 * offline when parsing fails.
 */
package com.lanronia.h6182.iot;

import com.lanronia.base2light.ac.AbsIotManagerV0;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.infra.LogInfra;

public class IotManager extends AbsIotManagerV0 {
    private IOnline onlineListener;

    public IotManager(String topic, String sku, String device, IWifi wifi, IOnline iOnline) {
        super(topic, sku, device, wifi);
        this.onlineListener = iOnline;
    }

    @Override
    protected void onStatus(int type, String json) {
        CmdStatusV0 status = CmdStatusV0.parseJson(json);
        if (status != null) {
            // A parsed status is silently dropped when no listener was given.
            if (onlineListener != null) {
                onlineListener.onlineV0(status);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("IotManager", "parseCmdStatus() json解析出错 data = " + json);
            }
            // Any payload that parseJson rejects counts as the device going offline, including one
            // with a malformed modeValue.
            wifi.offline();
        }
    }
}
