/*
 * Holds the parsed last state of a gateway; GatewayDeviceExtWrapper fills it from a JSON string,
 * and H5040DeviceModel carries it.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class GatewayDeviceExt {
    private GatewayLastDeviceData lastDeviceData;

    public GatewayLastDeviceData getLastDeviceData() {
        return lastDeviceData;
    }

    public void setLastDeviceData(GatewayLastDeviceData lastDeviceData) {
        this.lastDeviceData = lastDeviceData;
    }
}
