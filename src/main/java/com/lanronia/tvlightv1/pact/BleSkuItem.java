/*
 * Describes the goods type 12 product in the sku list; its icon comes from the theme by sku.
 */
package com.lanronia.tvlightv1.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItem extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public int getGoodsType() {
        return 12;
    }

    @Override
    public String getSku() {
        // Returns an empty sku while no product is set.
        return null == product ? "" : product.sku;
    }
}
