/*
 * Lists the sku items this module offers, holding only SkuH5055; getSupportMakers returns the
 * internal list itself, which onItemClick scans to check support.
 */
package com.lanronia.tool.barbecue.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class BarbecuerMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public BarbecuerMaker() {
        makers.add(new SkuH5055());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
