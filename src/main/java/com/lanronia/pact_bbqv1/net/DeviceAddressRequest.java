/*
 * Request body that pairs a device's sku and device id with a new address; the request tag goes to
 * the base request constructor.
 */
package com.lanronia.pact_bbqv1.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceAddressRequest extends BaseRequest {
    String sku;
    String device;
    private String address;
    public DeviceAddressRequest(String requestTag,
                                String sku, String device,
                                String address) {
        super(requestTag);
        this.sku = sku;
        this.device = device;
        this.address = address;
    }

    /**
     * Only the address has a getter; sku and device are package-private fields.
     */
    public String getAddress() {
        return address;
    }
}
