/*
 * Supplies SkuH5074 as this module's only sku item; getSupportMakers returns the list built in the
 * constructor itself.
 */
package com.lanronia.h5074.add;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class THMaker implements IMaker {
    private List<ISkuItem> skuItems = new ArrayList<>();

    public THMaker() {
        skuItems.add(new SkuH5074());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
