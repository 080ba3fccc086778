/*
 * Request that carries a sku, a goods type and the effect ids to add, after handing its key to
 * BaseRequest.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

import java.util.Collection;

public class RequestAddDiy2ModeShowing extends BaseRequest {
    String sku;
    int goodsType;
    Collection<Integer> effectIds;

    /**
     * effectIds must not be null, and the collection is kept by reference, so later changes by the
     * caller show up in this request.
     */
    public RequestAddDiy2ModeShowing(String key, String sku, int goodsType, @NonNull Collection<Integer> effectIds) {
        super(key);
        this.sku = sku;
        this.goodsType = goodsType;
        this.effectIds = effectIds;
    }
}
