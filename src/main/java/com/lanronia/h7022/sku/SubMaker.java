/*
 * Exposes the sku items this module supports; each instance builds its list once, holding one
 * SkuH7022, and returns that same list on every call.
 */
package com.lanronia.h7022.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers=new ArrayList<>();
    public SubMaker(){
        makers.add(new SkuH7022());
    }
    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
