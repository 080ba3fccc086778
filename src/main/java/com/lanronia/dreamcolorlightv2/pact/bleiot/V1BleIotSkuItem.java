/*
 * Resolves goods type 21 for the shared sku item base.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {

    @Override
    protected int resolveGoodsType() {
        return 21;
    }

}
