/*
 * Lists one SKU item per supported SKU, in the order H7310, H7312, H7317; BleProcessor builds its
 * SKU list from these items.
 */
package com.lanronia.h73101217.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h73101217.sku.h7310.SkuH7310;
import com.lanronia.h73101217.sku.h7312.SkuH7312;
import com.lanronia.h73101217.sku.h7317.SkuH7317;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {

    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH7310());
        makers.add(new SkuH7312());
        makers.add(new SkuH7317());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        // The same mutable list is returned on every call, not a copy.
        return makers;
    }
}
