/*
 * Request body for a gateway leak settings call, carrying the device id, SKU, display name and
 * whether pushes are on, on top of the url and pid that BaseRequest takes.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class GateWayLeakSettingsRequest extends BaseRequest {
    public String device;
    public String sku;
    public String deviceName;
    public boolean pushState;

    public GateWayLeakSettingsRequest(String url, int pid, String device, String sku, String deviceName, boolean pushState) {
        super(url, pid);
        this.device = device;
        this.sku = sku;
        this.deviceName = deviceName;
        this.pushState = pushState;
    }
}
