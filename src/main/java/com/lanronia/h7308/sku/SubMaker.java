/*
 * Registers one SKU item per supported SKU and exposes them through IMaker; BleProcessor reads
 * this list to decide which scanned devices it handles.
 */
package com.lanronia.h7308.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h7308.sku.h7308.SkuH7308;
import com.lanronia.h7308.sku.h7309.SkuH7309;
import com.lanronia.h7308.sku.h7311.SkuH7311;
import com.lanronia.h7308.sku.h7313.SkuH7313;
import com.lanronia.h7308.sku.h7315.SkuH7315;
import com.lanronia.h7308.sku.h7316.SkuH7316;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {

    /**
     * Returned directly, not copied, so adding a SKU item here also makes BleProcessor accept that
     * SKU.
     */
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7308());
        makers.add(new SkuH7309());
        makers.add(new SkuH7311());
        makers.add(new SkuH7313());
        makers.add(new SkuH7315());
        makers.add(new SkuH7316());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
