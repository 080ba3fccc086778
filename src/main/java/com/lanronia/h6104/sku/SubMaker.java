/*
 * Supplies this module's SKU items, holding one SkuH6104. BleProcessor reads SKU names from a new
 * SubMaker to decide which scanned devices it handles.
 */
package com.lanronia.h6104.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        SkuH6104 h6104 = new SkuH6104();
        makers.add(h6104);
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
