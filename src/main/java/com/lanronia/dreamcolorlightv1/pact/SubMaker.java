/*
 * Lists the SKU items that this light module provides for its BLE and BLE-plus-IoT variants, built
 * once per instance for the shared SKU framework.
 */
package com.lanronia.dreamcolorlightv1.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.dreamcolorlightv1.pact.ble.V1BleSkuItem;
import com.lanronia.dreamcolorlightv1.pact.ble.V2BleSkuItem;
import com.lanronia.dreamcolorlightv1.pact.bleiot.V1BleIotSkuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers = new ArrayList<>();

    /**
     * The order of insertion is the order getSupportMakers returns; the list is shared and not
     * copied.
     */
    public SubMaker() {
        makers.add(new V1BleSkuItem());
        makers.add(new V2BleSkuItem());
        makers.add(new V1BleIotSkuItem());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        return makers;
    }
}
