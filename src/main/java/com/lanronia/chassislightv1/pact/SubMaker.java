/*
 * Lists this module's sku items: one BleSkuItem, created in the constructor and returned as the
 * same list on every call.
 */
package com.lanronia.chassislightv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker(){
        skuItems.add(new BleSkuItem());
    }
    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
