/*
 * Registers the single SkuH6085 entry; getSupportMakers returns the same list, built once in the
 * constructor.
 */
package com.lanronia.h6085.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * H6085 的型号条目列表。
 */
public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6085());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
