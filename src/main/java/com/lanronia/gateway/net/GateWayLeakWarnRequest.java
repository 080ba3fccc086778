/*
 * Body for the leak warning message query, naming the device by its id and sku and sending an
 * integer limit with them.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class GateWayLeakWarnRequest extends BaseRequest {
    public String device;
    public String sku;
    public int limit;

    public GateWayLeakWarnRequest(String tag, String device, String sku, int limit) {
        super(tag);
        this.device = device;
        this.sku = sku;
        this.limit = limit;
    }
}
