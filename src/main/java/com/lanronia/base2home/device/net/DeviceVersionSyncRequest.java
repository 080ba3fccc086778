/*
 * Request carrying a product sku, a device identifier and its software and hardware version
 * strings, along with the transaction id passed to the base request.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceVersionSyncRequest extends BaseRequest {
    private String sku;
    private String device;
    private String versionSoft;
    private String versionHard;

    public DeviceVersionSyncRequest(String transaction, String sku, String device, String versionSoft, String versionHard) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
    }
}
