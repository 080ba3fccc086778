/*
 * Lists the SKU items this module offers, here only SkuH6129. Each instance builds its own list,
 * and the getter returns that same object, which H6129BleProcessor reads to learn its SKUs.
 */
package com.lanronia.h6129.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6129());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
