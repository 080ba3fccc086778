/*
 * Ties the shared BLE-plus-IoT SKU list item to goods type 25.
 */
package com.lanronia.pact_tvlightv4.pact;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {

    @Override
    protected int getGoodsTypeId() {
        return 25;
    }

}
