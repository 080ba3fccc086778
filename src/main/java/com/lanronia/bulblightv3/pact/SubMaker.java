/*
 * Registers the V1 and V2 product entries in that order.
 */
package com.lanronia.bulblightv3.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.bulblightv3.pact.v1.V1BleIotSkuItem;
import com.lanronia.bulblightv3.pact.v2.V2BleIotSkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new V1BleIotSkuItem());
        skuItems.add(new V2BleIotSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        // Returns the same list instance on every call, so changes by callers persist.
        return skuItems;
    }
}
