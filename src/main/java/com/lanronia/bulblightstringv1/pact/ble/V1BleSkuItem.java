/*
 * Sku item for goods type 3 BLE lights.
 */
package com.lanronia.bulblightstringv1.pact.ble;

public class V1BleSkuItem extends AbsBleSkuItem {

    @Override
    protected int getTypeCode() {
        return 3;
    }


}
