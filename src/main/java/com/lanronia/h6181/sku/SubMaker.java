/*
 * Supplies the single H6181 SKU item, which H6181BleProcessor reads to build its SKU list.
 */
package com.lanronia.h6181.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    /**
     * Filled once in the constructor and returned as the same instance each time.
     */
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6181());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }

}
