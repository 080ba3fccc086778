/*
 * Sku catalog entry for goods type 2 that shows the themed sku icon; the sku is empty while no
 * product is set.
 */
package com.lanronia.stringlightv2.pact.ble;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItemV1 extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return 2;
    }

}
