/*
 * Main-list model for a gateway device: sku, device and type go to AbsMainModel, and it adds a
 * display name and the parsed gateway extension data.
 */
package com.lanronia.gateway.mode;

import com.lanronia.base2home.main.AbsMainModel;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H5040DeviceModel extends AbsMainModel {
    public GatewayDeviceExt gatewayDeviceExt;
    public String deviceName;

    public H5040DeviceModel(String sku, String device, String type,String deviceName, GatewayDeviceExt gatewayDeviceExt) {
        super(sku, device, type);
        this.gatewayDeviceExt = gatewayDeviceExt;
        this.deviceName = deviceName;
    }
}
