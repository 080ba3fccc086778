/*
 * Builds a fixed list of three model items (H5051, H5052, H5071) once in the constructor.
 * getSupportMakers returns that same list instance, in insertion order, on every call.
 */
package com.lanronia.temhum.pair;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class THMaker implements IMaker {

    private List<ISkuItem> skuItems = new ArrayList<>();

    public THMaker(){
        skuItems.add(new SkuH5051());
        skuItems.add(new SkuH5052());
        skuItems.add(new SkuH5071());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
