/*
 * Supplies this module's SKU items. The list is filled in the constructor with one item for goods
 * type 22, and the same list is returned on every call.
 */
package com.lanronia.tablelampv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new V1BleIotSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
