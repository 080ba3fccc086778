/*
 * Main-list model for a leak sensor, adding the parsed LeakDeviceExt to the sku, device and type
 * kept by AbsMainModel.
 */
package com.lanronia.gateway.mode;

import com.lanronia.base2home.main.AbsMainModel;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H5054DeviceModel extends AbsMainModel {
    public LeakDeviceExt leakDeviceExt;

    public H5054DeviceModel(String sku, String device, String type, LeakDeviceExt leakDeviceExt) {
        super(sku, device, type);
        this.leakDeviceExt = leakDeviceExt;
    }
}
