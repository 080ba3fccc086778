package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * Tags a guide request with its sku, so the response handler can tell which cache entry to fill.
 */
public class SmartHomeRequest extends BaseRequest {
    public String sku;

    public SmartHomeRequest(String transaction, String sku) {
        super(transaction);
        this.sku = sku;
    }
}
