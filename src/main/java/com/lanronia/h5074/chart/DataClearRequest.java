/*
 * Request body naming a device and its sku around a BaseRequest tag, buildable only within this
 * package.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;

class DataClearRequest extends BaseRequest {
    public String device;
    public String sku;

    DataClearRequest(String tag, String device, String sku) {
        super(tag);
        this.device = device;
        this.sku = sku;
    }
}
