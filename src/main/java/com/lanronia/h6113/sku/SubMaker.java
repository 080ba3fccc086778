/*
 * Supplies this module's sku items, one SkuH6113; H6113BleProcessor reads their skus from a new
 * instance.
 */
package com.lanronia.h6113.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6113());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
