/*
 * Request object carrying a command plus the sku and device id of one device.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.network.BaseRequest;

public class DetailRequest extends BaseRequest {
    String device;
    String sku;

    public DetailRequest(String cmd, String sku, String device) {
        super(cmd);
        this.sku = sku;
        this.device = device;
    }
}
