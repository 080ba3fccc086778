/*
 * Body for unbinding a device, identified by sku and device id; the iot argument fills the device
 * field.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeleteDevice extends BaseRequest {
    public String sku;
    public String device;

    public RequestDeleteDevice(String transaction, String sku, String iot) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
    }
}
