/*
 * Binds the base SKU item to goods type 24, the code Support registers.
 */
package com.lanronia.pact_tvlightv2.pact;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {
    @Override
    protected int getGoodsTypeCode() {
        return 24;
    }
}
