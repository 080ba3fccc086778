/*
 * Request body carrying a device's id, SKU and address. The tag goes to BaseRequest, and the
 * constructor takes sku before device.
 */
package com.lanronia.bbqmulti.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceAddressRequest extends BaseRequest {
    String device;
    String sku;
    private String address;


    public DeviceAddressRequest(String tag, String sku, String device, String address) {
        super(tag);
        this.sku = sku;
        this.device = device;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
