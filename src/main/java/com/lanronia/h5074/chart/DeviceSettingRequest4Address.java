/*
 * Request to set a device's address, holding sku, device and address as public fields assigned in
 * the constructor.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;

 public class DeviceSettingRequest4Address extends BaseRequest {

    public String device;
    public String sku;
    public String address;

    /**
     * Parameters come sku first, then device, unlike the field order.
     */
    public DeviceSettingRequest4Address(String transaction, String sku, String device, String address) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.address = address;
    }
}
