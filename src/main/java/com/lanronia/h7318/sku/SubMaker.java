/*
 * Lists SkuH7318 as the only SKU item. BleProcessor reads these items to learn which SKUs it
 * handles.
 */
package com.lanronia.h7318.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7318());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
