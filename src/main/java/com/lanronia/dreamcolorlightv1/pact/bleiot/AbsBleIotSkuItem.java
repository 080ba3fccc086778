/*
 * Sku entry for a BLE/Wi-Fi light: the sku comes from the bound product, the icon is looked up by
 * that sku, and the goods type comes from the subclass.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public abstract class AbsBleIotSkuItem extends AbsBleWifiSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    protected abstract int getGoodsTypeCode();

    @Override
    public String getSku() {
        // With no product bound this yields an empty sku, which getDefIcon then passes to the icon
        // lookup.
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }
}
