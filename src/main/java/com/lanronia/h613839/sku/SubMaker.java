/*
 * Lists the H6138 and H6139 SKU items, built once per instance; getSupportMakers returns the live
 * list rather than a copy.
 */
package com.lanronia.h613839.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6138());
        makers.add(new SkuH6139());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
