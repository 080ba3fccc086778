/*
 * SKU list item for goods type 38; AbsBleIotSkuItem does the rest.
 */
package com.lanronia.bulblightv3.pact.v2;

import com.lanronia.bulblightv3.pact.AbsBleIotSkuItem;

public class V2BleIotSkuItem extends AbsBleIotSkuItem {
    @Override
    protected int getGoodsTypeId() {
        return 38;
    }
}
