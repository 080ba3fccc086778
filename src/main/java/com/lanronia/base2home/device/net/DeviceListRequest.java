package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * List request holding nothing but the transaction tag.
 */
public class DeviceListRequest extends BaseRequest {
    public DeviceListRequest(String transaction) {
        super(transaction);
    }
}
