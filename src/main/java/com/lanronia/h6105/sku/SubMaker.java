/*
 * Lists the SKU items this module offers, one SkuH6105; H6105BleProcessor reads their SKUs to
 * decide which scanned devices to handle.
 */
package com.lanronia.h6105.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6105());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
