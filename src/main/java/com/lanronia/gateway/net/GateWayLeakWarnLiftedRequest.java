/*
 * Body for the warning-lifted call: the public device and sku fields are sent as JSON, and the tag
 * goes to BaseRequest.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class GateWayLeakWarnLiftedRequest extends BaseRequest {
    public String device;
    public String sku;

    public GateWayLeakWarnLiftedRequest(String tag, String device, String sku) {
        super(tag);
        this.device = device;
        this.sku = sku;
    }
}
