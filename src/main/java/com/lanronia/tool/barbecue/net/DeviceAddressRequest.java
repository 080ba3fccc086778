/*
 * Holds the sku, device id and address sent as the body of the settings update call; the tag goes
 * up to BaseRequest and only the address has a getter.
 */
package com.lanronia.tool.barbecue.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceAddressRequest extends BaseRequest {
    String sku;
    String device;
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
