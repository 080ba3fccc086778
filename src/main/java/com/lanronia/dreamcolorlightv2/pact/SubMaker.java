/*
 * Supplies a list holding a single V1BleIotSkuItem. The list is built once per SubMaker, and
 * getSupportMakers returns the same list on every call.
 */
package com.lanronia.dreamcolorlightv2.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.dreamcolorlightv2.pact.bleiot.V1BleIotSkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> skuItems=new ArrayList<>();

    public SubMaker() {
        // Items added here are the only ones this class reports.
        skuItems.add(new V1BleIotSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }
}
