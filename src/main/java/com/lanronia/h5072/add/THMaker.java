package com.lanronia.h5072.add;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h5072.chart.Sku;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the H5072 and H5075 add-device items; the same list instance is returned on each call.
 */
public final class THMaker implements IMaker {
    private final List<ISkuItem> skuItems = new ArrayList<>();

    public THMaker() {
        skuItems.add(new SkuItemTH(Sku.H5072));
        skuItems.add(new SkuItemTH(Sku.H5075));
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
