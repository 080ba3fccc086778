/*
 * Request that carries only a transaction id, which SkuIcM uses to match the SkuIcResponse.
 */
package com.lanronia.base2home.sku.net;

import com.solritor.base2app.network.BaseRequest;

public class SkuIcRequest extends BaseRequest {
    public SkuIcRequest(String transaction) {
        super(transaction);
    }
}
