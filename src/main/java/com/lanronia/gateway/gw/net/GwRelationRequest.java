/*
 * Request for the device relations of one product, carrying the base tag and the sku to query.
 */
package com.lanronia.gateway.gw.net;

import com.solritor.base2app.network.BaseRequest;

public class GwRelationRequest extends BaseRequest {
    String sku;

    public GwRelationRequest(String tag, String sku) {
        super(tag);
        this.sku = sku;
    }
}
