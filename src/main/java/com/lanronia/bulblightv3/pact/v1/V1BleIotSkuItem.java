/*
 * SKU list item for goods type 31; AbsBleIotSkuItem does the rest.
 */
package com.lanronia.bulblightv3.pact.v1;

import com.lanronia.bulblightv3.pact.AbsBleIotSkuItem;

public class V1BleIotSkuItem extends AbsBleIotSkuItem {
    @Override
    protected int getGoodsTypeId() {
        return 31;
    }
}
