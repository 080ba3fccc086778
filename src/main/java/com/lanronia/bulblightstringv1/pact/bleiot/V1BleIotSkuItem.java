/*
 * SKU entry reporting goods type 5, matching the creator and effect operation.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {
    @Override
    protected int getBleIotGoodsType() {
        return 5;
    }
}
