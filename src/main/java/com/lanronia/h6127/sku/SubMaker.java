/*
 * Holds the four catalog items, with H6127 first. H6127BleProcessor builds its clickable SKU list
 * from them, and getSupportMakers hands out the list object itself.
 */
package com.lanronia.h6127.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new SkuH6127());
        skuItems.add(new SkuH6116());
        skuItems.add(new SkuH6107());
        skuItems.add(new SkuH6161());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
