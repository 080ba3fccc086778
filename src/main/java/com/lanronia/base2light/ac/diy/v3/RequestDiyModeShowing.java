/*
 * Request naming a sku and goods type, with the key handed to BaseRequest first.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseRequest;

public class RequestDiyModeShowing extends BaseRequest {
    public String sku;
    public int goodsType;
    public RequestDiyModeShowing(String key, String sku, int goodsType) {
        super(key);
        this.sku = sku;
        this.goodsType = goodsType;
    }
}
