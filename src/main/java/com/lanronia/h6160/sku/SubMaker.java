package com.lanronia.h6160.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies catalog entries for H6160, H6163 and H6117. They are created once in the constructor,
 * and the same list is returned on each call.
 */
public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6160());
        makers.add(new SkuH6163());
        makers.add(new SkuH6117());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
