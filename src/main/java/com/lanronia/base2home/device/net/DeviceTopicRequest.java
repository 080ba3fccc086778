package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * Body asking for the topic of the device named by sku and device.
 */
public class DeviceTopicRequest extends BaseRequest {
    public String sku;
    public String device;

    public DeviceTopicRequest(String transaction, String sku, String device) {
        super(transaction);
        this.sku = sku;
        this.device = device;
    }
}
