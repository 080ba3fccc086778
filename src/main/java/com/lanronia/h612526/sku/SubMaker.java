/*
 * Lists one BleSku per model code; BleProcessor builds its accepted code list from these items.
 */
package com.lanronia.h612526.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new BleSku("H6125"));
        makers.add(new BleSku("H6126"));
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
