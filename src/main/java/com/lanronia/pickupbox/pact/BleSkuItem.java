/*
 * Describes the SKU-list entry for goods type 32. Its icon comes from the theme by SKU, and the
 * SKU is empty until a product is set.
 */
package com.lanronia.pickupbox.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItem extends AbsBleSku {
    @Override
    public int getGoodsType() {
        return 32;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }
}
