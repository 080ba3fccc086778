/*
 * Supplies the module's add-device entries, as a list holding one SkuH5026 built once in the
 * constructor.
 */
package com.lanronia.h5026.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers;

    public SubMaker() {
        makers = new ArrayList<>();
        makers.add(new SkuH5026());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
