/*
 * Supplies this module's SKU items; the list holds a single H6050Maker, built in the constructor.
 */
package com.lanronia.hollowlamp.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.hollowlamp.pact.bleiot.H6050Maker;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    /**
     * Handed out as is by getSupportMakers, so callers share this list.
     */
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new H6050Maker());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
