/*
 * Lists this module's four SKU items, BleSkuItem and BleIotSkuItem in versions V1 and V2 each,
 * built once in the constructor and handed out by getSupportMakers.
 */
package com.lanronia.stringlightv2.pact;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.lanronia.stringlightv2.pact.ble.BleSkuItemV1;
import com.lanronia.stringlightv2.pact.ble.BleSkuItemV2;
import com.lanronia.stringlightv2.pact.bleiot.BleIotSkuItemV1;
import com.lanronia.stringlightv2.pact.bleiot.BleIotSkuItemV2;

import java.util.ArrayList;
import java.util.List;

public class SubMaker implements IMaker {
    private List<ISkuItem> makers;

    public SubMaker() {
        makers = new ArrayList<>();
        makers.add(new BleSkuItemV1());
        makers.add(new BleSkuItemV2());
        makers.add(new BleIotSkuItemV1());
        makers.add(new BleIotSkuItemV2());
    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        // The same list object is returned on every call, so callers share it.
        return makers;
    }
}
