/*
 * Lists this module's sku items for H6165 and H6166; H6165BleProcessor reads their skus to decide
 * which devices it handles.
 */
package com.lanronia.h6165.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers;

    public SubMaker() {
        makers = new ArrayList<>();
        makers.add(new SkuH6165());
        makers.add(new SkuH6166());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
