/*
 * Request to report a device's battery level, holding sku, device and battery as public fields set
 * in the constructor.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;

 public class DeviceSettingRequest4Battery extends BaseRequest {

    public String device;
    public String sku;
    public int    battery;

    /**
     * Parameters come sku first, then device, unlike the field order.
     */
    public DeviceSettingRequest4Battery(String transaction, String sku, String device, int battery) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.battery = battery;
    }
}
