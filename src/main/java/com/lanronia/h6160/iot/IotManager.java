/*
 * Turns status payloads into CmdStatusV0 objects for this sku and forwards each one to an optional
 * IOnline listener.
 */
package com.lanronia.h6160.iot;

import com.lanronia.base2light.ac.AbsIotManagerV0;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.infra.LogInfra;

public class IotManager extends AbsIotManagerV0 {
    private IOnline listener;

    public IotManager(String topic, String sku, String device, IWifi wifi, IOnline listener) {
        super(topic, sku, device, wifi);
        this.listener = listener;
    }

    /**
     * A null parse result counts as failure: the raw data is logged when logging is on, and wifi
     * is marked offline. A parsed status is dropped silently if there is no listener.
     */
    @Override
    protected void onStatus(int ret, String data) {
        CmdStatusV0 status = CmdStatusV0.parseJson(sku, data);
        if(status != null) {
            if (listener != null) {
                listener.onlineV0(status);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("IotManager", "parseCmdStatus() json解析出错 data = " + data);
            }
            wifi.offline();
        }
    }
}
