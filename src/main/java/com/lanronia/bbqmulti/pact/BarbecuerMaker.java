/*
 * Lists the SKU items this module offers, built by passing 33 and 34 to V1SkuItem, the same
 * numbers the creators use as goods types. Every call returns the same list.
 */
package com.lanronia.bbqmulti.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class BarbecuerMaker implements IMaker {
    private final List<ISkuItem> makers;

    public BarbecuerMaker() {
        makers = new ArrayList<>();
        makers.add(new V1SkuItem(33));
        makers.add(new V1SkuItem(34));
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
