/*
 * Settings-path body that sends only sku, device and battery level; only battery is public.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceSettingRequest4Battery extends BaseRequest {
    String sku;
    String device;
    public int battery;

    public DeviceSettingRequest4Battery(String lifecycle, String sku, String device, int battery) {
        super(lifecycle);
        this.sku = sku;
        this.device = device;
        this.battery = battery;
    }
}
