/*
 * SKU item for goods type 22; all other behavior comes from AbsBleIotSkuItem.
 */
package com.lanronia.tablelampv1.pact;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {
    @Override
    protected int getGoodsTypeId() {
        return 22;
    }
}
