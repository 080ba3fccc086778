/*
 * Supplies this module's SKU items, a list holding one SkuH7024. H7024BleProcessor reads its
 * supported SKUs from here.
 */
package com.lanronia.h7024.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7024());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
