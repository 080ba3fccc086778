/*
 * Lists this module's sku makers: a single BleSkuItem, built per SubMaker. getSupportMakers hands
 * out the live list itself.
 */
package com.lanronia.pact_tvlightv3.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
