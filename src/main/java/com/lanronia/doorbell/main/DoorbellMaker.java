/*
 * Supplies the SKU entries for adding devices; the constructor puts one SkuH7205 in the list and
 * getSupportMakers returns that same list.
 */
package com.lanronia.doorbell.main;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public final class DoorbellMaker implements IMaker {
    private List<ISkuItem> skus = new ArrayList<>();
    public DoorbellMaker(){
        skus.add(new SkuH7205());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return skus;
    }
}
