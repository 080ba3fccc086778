/*
 * Holds this module's sku item makers, IotSkuItemV1 then IotSkuItemV2, built once in the
 * constructor. getSupportMakers returns that same mutable list on every call.
 */
package com.lanronia.plugv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {

    private List<ISkuItem> makers = new ArrayList<>();

    public SubMaker() {
        makers.add(new IotSkuItemV1());
        makers.add(new IotSkuItemV2());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
