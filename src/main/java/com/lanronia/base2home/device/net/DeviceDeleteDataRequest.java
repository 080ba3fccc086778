/*
 * Body for the DELETE data call, naming the device by sku, device and spec, and holding a bizType
 * code; all are fixed in the constructor.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceDeleteDataRequest extends BaseRequest {
    private String sku;
    private String device;
    private String spec;
    private int bizType;

    public DeviceDeleteDataRequest(String transaction, String sku, String device, String spec, int bizType) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.spec = spec;
        this.bizType = bizType;
    }

    public int getBizType() {
        return bizType;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }

    public String getSpec() {
        return spec;
    }
}
