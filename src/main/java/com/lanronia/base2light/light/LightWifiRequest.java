package com.lanronia.base2light.light;

import com.solritor.base2app.network.BaseRequest;

/**
 * Fields are package-private and have no getters in this class.
 */
public class LightWifiRequest extends BaseRequest {
    String sku;
    String device;
    String wifiName;

    public LightWifiRequest(String requestId, String sku, String device, String wifiName) {
        super(requestId);
        this.sku = sku;
        this.device = device;
        this.wifiName = wifiName;
    }
}
