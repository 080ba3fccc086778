/*
 * Lists the add-device items this module provides, here only SkuH7014. getSupportMakers returns
 * this list itself, not a copy.
 */
package com.lanronia.h7014.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7014());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
