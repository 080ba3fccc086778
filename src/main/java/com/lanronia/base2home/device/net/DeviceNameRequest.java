package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * Body for renaming a device through the settings path; sku and device are package-private, and
 * the new name is exposed through getDeviceName.
 */
public class DeviceNameRequest extends BaseRequest {
    String sku;
    String device;
    private String deviceName;

    public DeviceNameRequest(String transaction, String sku, String device, String name) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.deviceName = name;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
