/*
 * Lists SkuH7017 as this module's only SKU item, and returns the list itself. BleProcessor reads
 * it to decide which devices it handles.
 */
package com.lanronia.h7017.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem>makers=new ArrayList<>();
    public SubMaker() {
        makers.add(new SkuH7017());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
