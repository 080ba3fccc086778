/*
 * Sku-list entry for BLE-plus-IoT lights. The sku comes from the attached product and falls back
 * to an empty string when there is none. The icon is looked up from that sku, and the goods type
 * is given by the subclass.
 */
package com.lanronia.pact_tvlightv2.pact;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public abstract class AbsBleIotSkuItem extends AbsBleWifiSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    @Override
    public String getSku() {
        Product product = this.product;
        return product == null ? "" : product.sku;
    }

    protected abstract int getGoodsTypeCode();
}
