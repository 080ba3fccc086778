/*
 * Supplies the SKU items this module can make; the only one is V1BleSkuItem, and each call returns
 * the same list.
 */
package com.lanronia.bulblightstringv2.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new V1BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
