/*
 * Holds a device id, sku, record limit and starting index for loading device data. The fields are
 * public and set once by the constructor.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;

 class DeviceDataLoadRequest extends BaseRequest {

    public String device;
    public int    limit;
    public long   index;

    public String sku;

    public DeviceDataLoadRequest(String transaction, String device, int limit, long index, String sku) {
        super(transaction);
        this.device = device;
        this.limit = limit;
        this.index = index;
        this.sku = sku;
    }

}
