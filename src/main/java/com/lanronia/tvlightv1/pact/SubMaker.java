/*
 * Supplies the sku list makers, which holds only the BleSkuItem.
 */
package com.lanronia.tvlightv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    /**
     * Built once; the same list instance is returned on each call.
     */
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new BleSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
