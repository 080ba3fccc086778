/*
 * Request that sends a battery value for one device, identified by sku and device; every field is
 * public and set in the constructor.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseRequest;

public class DeviceSettingRequest4Battery extends BaseRequest {
    public String sku;
    public String device;
    public int battery;

    public DeviceSettingRequest4Battery(String transaction, String sku, String device, int battery) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.battery = battery;
    }
}
