/*
 * Request body that sets a new display name for one device, identified by sku and device id,
 * together with the command passed to the base request.
 */
package com.lanronia.h721214.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

@Keep
public class DeviceNameRequest extends BaseRequest {
    String device;
    String sku;
    String deviceName;

    public DeviceNameRequest(String cmd, String sku, String device, String deviceName) {
        super(cmd);
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
    }
}
