/*
 * Supplies this module's sku items, a single BleSkuItem added by the instance initializer, and
 * returns the held list.
 */
package com.lanronia.bulblightv2.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();
    {
        makers.add(new BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
