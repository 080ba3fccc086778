/*
 * Request payload naming one device and its sku, with the request id passed to BaseRequest.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseRequest;

class DataClearRequest extends BaseRequest {
    public String device;
    public String sku;

    DataClearRequest(String requestId, String device, String sku) {
        super(requestId);
        this.device = device;
        this.sku = sku;
    }
}
