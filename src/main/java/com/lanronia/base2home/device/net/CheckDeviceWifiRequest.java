/*
 * Body for the Wi-Fi check call: device, sku and a caller-supplied long time, set once in the
 * constructor and exposed only through getters.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckDeviceWifiRequest extends BaseRequest {
    private String device;
    private String sku;
    private long time;

    public CheckDeviceWifiRequest(String transactionId, String device, String sku, long time) {
        super(transactionId);
        this.device = device;
        this.sku = sku;
        this.time = time;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }

    public long getTime() {
        return time;
    }
}
