/*
 * Lists the SKU items this module can add, version 1 then version 2; the list is built in the
 * constructor and that same list is returned on each call.
 */
package com.lanronia.bulblightv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.bulblightv1.pact.v1.IotSkuItemV1;
import com.lanronia.bulblightv1.pact.v2.IotSkuItemV2;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers;

    public SubMaker() {
        makers = new ArrayList<>();
        makers.add(new IotSkuItemV1());
        makers.add(new IotSkuItemV2());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
