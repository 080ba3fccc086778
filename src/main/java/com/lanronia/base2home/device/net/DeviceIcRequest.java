/*
 * Body for updating a device's ic value on the settings path; ic is private and has no getter.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceIcRequest extends BaseRequest {
    private int ic;
    String sku;
    String device;

    public DeviceIcRequest(String transaction, String sku, String device,  int ic) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.ic = ic;
    }
}
