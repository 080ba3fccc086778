/*
 * Request carrying the sku and goodsType, the same two values the light effect library GET sends
 * as query parameters.
 */
package com.lanronia.base2light.ac.effect.net;

import com.solritor.base2app.network.BaseRequest;

public class ScenesLibRequest extends BaseRequest {
    public String sku;
    public int goodsType;

    public ScenesLibRequest(String tag, String sku, int goodsType) {
        super(tag);
        this.sku = sku;
        this.goodsType = goodsType;
    }
}
