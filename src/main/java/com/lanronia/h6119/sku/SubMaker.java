/*
 * Supplies this module's SKU items, of which SkuH6119 is the only one; H6119BleProcessor reads its
 * SKUs from here.
 */
package com.lanronia.h6119.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6119());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
