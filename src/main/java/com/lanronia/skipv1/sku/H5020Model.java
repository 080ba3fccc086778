/*
 * Home-list model for one H5020 device, carrying its display name and decoded BLE extension
 * alongside the base device, SKU and spec.
 */
package com.lanronia.skipv1.sku;

import com.lanronia.base2home.main.AbsMainModel;

public class H5020Model extends AbsMainModel {
    private String deviceName;
    private SkipDeviceExt deviceExt;

    public H5020Model(String device, String sku, String spec, String deviceName, SkipDeviceExt deviceExt) {
        super(device, sku, spec);
        this.deviceExt = deviceExt;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public SkipDeviceExt getDeviceExt() {
        return deviceExt;
    }
}
