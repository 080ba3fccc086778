/*
 * Lists the SKU items this module supports, only SkuH5020; H5020BleProcessor builds its
 * supported-SKU list from it.
 */
package com.lanronia.skipv1.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SkipMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SkipMaker() {
        makers.add(new SkuH5020());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
