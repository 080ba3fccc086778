/*
 * Request body that fetches a doorbell's settings by SKU and device id, sent to the same path as
 * the settings updates.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class GetSettingRequest extends BaseRequest {

    String sku;
    String device;
    public GetSettingRequest(String url, String sku, String device) {
        super(url);
        this.sku = sku;
        this.device = device;
    }
}
