/*
 * Keeps a gateway's last-state data as a raw JSON string and turns it into a GatewayDeviceExt on
 * demand.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.JsonUtil;

@KeepNoProguard
public class GatewayDeviceExtWrapper {
    private String lastDeviceData;

    public GatewayDeviceExtWrapper(String lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }

    /**
     * Each call parses the string again and returns a new GatewayDeviceExt holding whatever
     * JsonUtil produced.
     */
    public GatewayDeviceExt toRealModel() {
        GatewayDeviceExt model = new GatewayDeviceExt();
        model.setLastDeviceData(JsonUtil.fromJson(lastDeviceData, GatewayLastDeviceData.class));
        return model;
    }
}
