/*
 * Body posted to the data clear path, naming the device and its sku.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseRequest;

public class DataClearRequest extends BaseRequest {
    public String device;
    public String sku;

    public DataClearRequest(String lifecycle, String device, String sku) {
        super(lifecycle);
        this.device = device;
        this.sku = sku;
    }
}
