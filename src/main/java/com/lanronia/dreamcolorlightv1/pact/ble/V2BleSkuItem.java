/*
 * Configures AbsBleSkuItem for BLE goods type 18.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

public class V2BleSkuItem extends AbsBleSkuItem {
    @Override
    protected int getBleGoodsType() {
        return 18;
    }
}
