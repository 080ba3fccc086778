package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * Body for unbinding a device; the constructor takes sku before device.
 */
public class DeviceUnbindRequest extends BaseRequest {
    public String device;
    public String sku;

    public DeviceUnbindRequest(String transaction, String sku, String device) {
        super(transaction);
        this.device = device;
        this.sku = sku;
    }

}
