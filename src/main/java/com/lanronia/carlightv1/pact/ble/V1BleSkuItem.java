/*
 * Sku item reporting goods type code 6, the same as the other classes here.
 */
package com.lanronia.carlightv1.pact.ble;

public class V1BleSkuItem extends AbsBleSkuItem {
    @Override
    protected int getGoodsTypeCode() {
        return 6;
    }
}
