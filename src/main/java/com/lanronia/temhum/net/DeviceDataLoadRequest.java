/*
 * Body for loading data of one device; limit and index are package-private and set only through
 * the constructor.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseRequest;

public class DeviceDataLoadRequest extends BaseRequest {
    public String device;
    public String sku;
    int limit;
    long index;

    public DeviceDataLoadRequest(String tag, String device, int limit, long index, String sku) {
        super(tag);
        this.device = device;
        this.limit = limit;
        this.index = index;
        this.sku = sku;
    }
}
