/*
 * Lists the sku items for H5023 and H5024 in that order; getSupportMakers returns the stored list
 * itself on every call.
 */
package com.lanronia.h502324.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h502324.sku.h5023.SkuH5023;
import com.lanronia.h502324.sku.h5024.SkuH5024;

import java.util.ArrayList;
import java.util.List;

public class SubMarker implements IMaker {

    private List<ISkuItem> items = new ArrayList<>();

    public SubMarker() {
        items.add(new SkuH5023());
        items.add(new SkuH5024());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return items;
    }
}
