/*
 * Request body for ILightNet.updateLightAddress, carrying sku, device and address on top of
 * BaseRequest's request id. Only the address has a getter, and it is read back through
 * LightAddressResponse.getRequest.
 */
package com.lanronia.base2light.light;

import com.solritor.base2app.network.BaseRequest;

public class LightAddressRequest extends BaseRequest {
    String sku;
    String device;
    private String address;

    public LightAddressRequest(String requestId, String sku, String device, String address) {
        super(requestId);
        this.sku = sku;
        this.device = device;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
