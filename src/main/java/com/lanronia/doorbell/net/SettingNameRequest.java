/*
 * Request body that only renames a doorbell, posting SKU, device id and the new name to the
 * settings endpoint.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class SettingNameRequest extends BaseRequest {

    String deviceName;
    String sku;
    String device;

    public SettingNameRequest(String url, String sku, String device, String deviceName) {
        super(url);
        this.deviceName = deviceName;
        this.sku = sku;
        this.device = device;
    }
}
