/*
 * The instance initializer adds one SkuH6114 and the live list is returned. H6114BleProcessor
 * reads its SKUs from this list.
 */
package com.lanronia.h6114.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> mSkuItems = new ArrayList<>();

    {
        mSkuItems.add(new SkuH6114());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return mSkuItems;
    }
}
