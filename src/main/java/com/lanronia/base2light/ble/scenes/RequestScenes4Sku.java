/*
 * Holds sku and goods type for a scene catalog query, with the request id passed to BaseRequest.
 */
package com.lanronia.base2light.ble.scenes;

import com.solritor.base2app.network.BaseRequest;

public class RequestScenes4Sku extends BaseRequest {
    public String sku;
    public int goodsType;

    public RequestScenes4Sku(String requestId, String sku, int goodsType) {
        super(requestId);
        this.sku = sku;
        this.goodsType = goodsType;
    }
}
