/*
 * Supplies this module's SKU items to the host: one V1BleIotSkuItem, added at construction.
 */
package com.lanronia.pact_tvlightv2.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> supportMakers = new ArrayList<>();

    public SubMaker() {
        supportMakers.add(new V1BleIotSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        // Returns the list itself, not a copy.
        return supportMakers;
    }
}
