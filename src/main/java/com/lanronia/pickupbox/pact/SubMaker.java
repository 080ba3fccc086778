/*
 * Supplies the SKU-list entries for this device family: a single BleSkuItem. The same mutable list
 * is returned on every call.
 */
package com.lanronia.pickupbox.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private final List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
