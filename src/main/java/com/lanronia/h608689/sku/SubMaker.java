/*
 * Supplies the add-device entries for the H6086 and H6089 SKUs; they are created once in the
 * constructor, and each call returns that same list.
 */
package com.lanronia.h608689.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h608689.sku.h6086.SkuH6086;
import com.lanronia.h608689.sku.h6089.SkuH6089;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers;

    public SubMaker() {
        makers = new ArrayList<>();

        makers.add(new SkuH6086());
        makers.add(new SkuH6089());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
