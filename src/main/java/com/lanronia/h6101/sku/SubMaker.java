/*
 * Lists this module's SKU items, which is only SkuH6101. H6101BleProcessor builds its supported
 * SKUs from this list, and the live list is returned.
 */
package com.lanronia.h6101.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6101());
    }


    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
