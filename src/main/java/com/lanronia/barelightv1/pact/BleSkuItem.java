/*
 * Lists this device kind among sku items with goods type 13, taking its sku from the product
 * (empty when there is none) and its icon from the theme.
 */
package com.lanronia.barelightv1.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItem extends AbsBleSku {
    @Override
    public String getSku() {
        return null == product ? "" : product.sku;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public int getGoodsType() {
        return 13;
    }
}
