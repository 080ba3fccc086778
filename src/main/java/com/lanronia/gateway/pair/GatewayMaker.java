/*
 * Registers the gateway sku items in a fixed order: H5040, H5054, H5053, H5041. getSupportMakers
 * returns the same list object each time, so a caller that changes it changes this registry.
 */
package com.lanronia.gateway.pair;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class GatewayMaker implements IMaker {

    private List<ISkuItem> skuItems;

    public GatewayMaker() {
        skuItems = new ArrayList<>();
        skuItems.add(new SkuH5040());
        skuItems.add(new SkuH5054());
        skuItems.add(new SkuH5053());
        skuItems.add(new SkuH5041());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }

}
