/*
 * Binds the shared BLE/IoT SKU list item to goods type code 16.
 */
package com.lanronia.homelightv1.pact;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {


    @Override
    protected int getGoodsTypeCode() {
        return 16;
    }

}
