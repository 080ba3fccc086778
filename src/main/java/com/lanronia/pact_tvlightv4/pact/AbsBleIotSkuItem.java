/*
 * Sku catalog entry for the BLE-plus-Wi-Fi family, where subclasses give the goods type id and the
 * sku and icon come from the attached product, with an empty sku while no product is set.
 */
package com.lanronia.pact_tvlightv4.pact;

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
        return getGoodsTypeId();
    }

    @Override
    public String getSku() {
        Product product = this.product;
        return (product == null) ? "" : product.sku;
    }

    protected abstract int getGoodsTypeId();
}
