/*
 * Provides the module's catalogue entries to the host. The list holds a single V1SkuItem, built
 * once, and every call returns that same list object.
 */
package com.lanronia.thmultiblev1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new V1SkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
