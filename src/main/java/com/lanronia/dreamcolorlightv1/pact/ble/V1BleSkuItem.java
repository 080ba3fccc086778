/*
 * Configures AbsBleSkuItem for BLE goods type 17.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

public class V1BleSkuItem extends AbsBleSkuItem  {
    @Override
    protected int getBleGoodsType() {
        return 17;
    }


}
