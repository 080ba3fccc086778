/*
 * Exposes the single H7004 SKU item. H7004BleProcessor reads this list to decide which scanned
 * devices it handles.
 */
package com.lanronia.h7004.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7004());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
