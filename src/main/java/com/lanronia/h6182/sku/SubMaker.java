/*
 * Lists the sku items this module supplies; it holds only SkuH6182, and BleProcessor reads its
 * skus from here.
 */
package com.lanronia.h6182.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6182());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }

}
