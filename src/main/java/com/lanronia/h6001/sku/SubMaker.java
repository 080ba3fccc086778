/*
 * Offers this module's items to the shared maker registry. The constructor adds one SkuH6001, and
 * every call returns that same list.
 */
package com.lanronia.h6001.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new SkuH6001());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
