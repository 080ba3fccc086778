/*
 * SKU entry for a goods type code given by subclasses; it reports the product's SKU, or empty when
 * there is no product, and takes its icon from the theme by that SKU.
 */
package com.lanronia.homelightv1.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public abstract class AbsBleIotSkuItem extends AbsBleWifiSku {
    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    protected abstract int getGoodsTypeCode();

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
