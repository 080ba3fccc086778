/*
 * Request body asking for the settings of one device, given its command, sku and device id.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceSettingRequest extends BaseRequest {
    String sku;
    String device;

    public DeviceSettingRequest(String cmd, String sku, String device) {
        super(cmd);
        this.sku = sku;
        this.device = device;
    }
}
