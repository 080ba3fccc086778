/*
 * Supplies the SKU items this module supports: the constructor fills a list with one V1BleSkuItem,
 * and getSupportMakers returns that list as is.
 */
package com.lanronia.carlightv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.carlightv1.pact.ble.V1BleSkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new V1BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
