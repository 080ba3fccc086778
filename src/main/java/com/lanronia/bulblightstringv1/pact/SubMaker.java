/*
 * Supplies the sku items this module offers: the BLE item for goods type 3 and the bleiot item.
 * The list is filled in the constructor, and every call returns that same list.
 */
package com.lanronia.bulblightstringv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.bulblightstringv1.pact.ble.V1BleSkuItem;
import com.lanronia.bulblightstringv1.pact.bleiot.V1BleIotSkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {

    private List<ISkuItem> skuItems = new ArrayList<>();

    public SubMaker() {
        skuItems.add(new V1BleSkuItem());
        skuItems.add(new V1BleIotSkuItem());
    }


    @Override
    public List<ISkuItem> getSupportMakers() {
        return skuItems;
    }

}
