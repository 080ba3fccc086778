/*
 * Supplies the sku module with this package's sku items; the list holds one BleSkuItem, built in
 * the constructor, and the same list is returned on every call.
 */
package com.lanronia.barelightv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
