/*
 * Holds sku and goods type plus a request id given to BaseRequest; MyScenesResponse.getRequest
 * casts back to this type.
 */
package com.lanronia.base2light.ble.scenes;

import com.solritor.base2app.network.BaseRequest;

public class MyScenesRequest extends BaseRequest {
    public String sku;
    public int goodsType;

    public MyScenesRequest(String requestId, String sku, int goodsType) {
        super(requestId);
        this.sku = sku;
        this.goodsType = goodsType;
    }
}
