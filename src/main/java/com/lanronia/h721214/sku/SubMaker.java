package com.lanronia.h721214.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.h721214.sku.h7212.SkuH7212;
import com.lanronia.h721214.sku.h7214.SkuH7214;

import java.util.ArrayList;
import java.util.List;

/**
 * Sku entries for H7212 and H7214, in that order. The same list instance is always returned.
 */
public class SubMaker implements IMaker {
    private List<ISkuItem> makers=new ArrayList<>();
    public SubMaker(){
        makers.add(new SkuH7212());
        makers.add(new SkuH7214());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
