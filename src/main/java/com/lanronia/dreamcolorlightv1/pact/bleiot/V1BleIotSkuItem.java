/*
 * Sku item that ties its base class to goods type 19.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {
    @Override
    protected int getGoodsTypeCode() {
        return 19;
    }
}
