/*
 * SKU item for this module, reporting goods type 35.
 */
package com.lanronia.bulblightstringv2.pact;

public class V1BleSkuItem extends AbsBleSkuItem {
    @Override
    protected int resolveGoodsType() {
        return 35;
    }
}
