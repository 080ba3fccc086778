/*
 * Lists the SKU items this module offers, which here is only SkuH6188.
 */
package com.lanronia.h6188.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {

    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6188());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
