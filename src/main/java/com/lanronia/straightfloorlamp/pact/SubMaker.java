/*
 * Supplies the sku makers for this module as a list built once per instance, holding only an
 * H6072Maker; the field itself is returned, not a copy.
 */
package com.lanronia.straightfloorlamp.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers;

    public SubMaker() {
        makers = new ArrayList<>();
        // add all supported makers
        makers.add(new H6072Maker());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
