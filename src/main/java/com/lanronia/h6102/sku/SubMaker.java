/*
 * Supplies the module's SKU items, which are only SkuH6102. H6102BleProcessor reads this list to
 * decide which scanned devices it claims.
 */
package com.lanronia.h6102.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6102());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
