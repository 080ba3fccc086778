/*
 * Lists the SKU items this module provides, which is only SkuH6185. H6185BleProcessor reads this
 * list to decide which scanned devices it handles.
 */
package com.lanronia.h6185.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6185());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
