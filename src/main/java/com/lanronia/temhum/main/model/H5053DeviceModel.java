/*
 * Main-list model for an H5053 device: passes sku, device and bleName up to AbsMainModel and keeps
 * the parsed extension data for later reads.
 */
package com.lanronia.temhum.main.model;

import com.lanronia.base2home.main.AbsMainModel;

public class H5053DeviceModel extends AbsMainModel {
    private H5053DeviceExt deviceExt;

    public H5053DeviceModel(String sku, String device, String bleName, H5053DeviceExt ext) {
        super(sku, device, bleName);
        this.deviceExt = ext;
    }

    public H5053DeviceExt getDeviceExt() {
        return deviceExt;
    }
}
