/*
 * Holds one SKU item for each model, added in the same order as Sku.skus. getSupportMakers returns
 * the live list.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6159());
        makers.add(new SkuH6110());
        makers.add(new SkuH6109());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
