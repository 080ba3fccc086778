/*
 * Describes goods type 11 in the product list. The sku comes from the product, and the icon from
 * the theme icon table.
 */
package com.lanronia.chassislightv1.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItem extends AbsBleSku {

    @Override
    public int getGoodsType() {
        return 11;
    }

    @Override
    public String getSku() {
        return null == product ? "" : product.sku;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
