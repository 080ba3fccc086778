/*
 * Holds the SKU items for H7001 and H7023, built once per instance; BleProcessor reads their SKUs
 * from getSupportMakers, which returns the live list.
 */
package com.lanronia.h700123.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h700123.sku.h7001.SkuH7001;
import com.lanronia.h700123.sku.h7023.SkuH7023;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {

    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7001());
        makers.add(new SkuH7023());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
