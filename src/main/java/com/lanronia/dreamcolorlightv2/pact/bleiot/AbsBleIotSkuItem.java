/*
 * Base sku entry for these devices. The sku is read from the attached product, or is empty when
 * there is none, and it selects the theme icon.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public abstract class AbsBleIotSkuItem extends AbsBleWifiSku {
    protected abstract int resolveGoodsType();

    @Override
    public String getSku() {
        return this.product == null ? "" : this.product.sku;
    }

    @Override
    public int getGoodsType() {
        return resolveGoodsType();
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
