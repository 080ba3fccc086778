/*
 * Registry of sku items for barbecue goods types 28 and 29, each a V1SkuItem given that number,
 * filled by an instance initializer.
 */
package com.lanronia.pact_bbqv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class BarbecuerMaker implements IMaker {
    private final List<ISkuItem> skuItems = new ArrayList<ISkuItem>();
    {
        skuItems.add(new V1SkuItem(28));
        skuItems.add(new V1SkuItem(29));
    }
    @Override
    public List<ISkuItem> getSupportMakers() {
        // Returns the field's list itself rather than a copy.
        return skuItems;
    }
}
