/*
 * Describes a BLE-plus-Wi-Fi SKU entry whose SKU comes from the attached product; its icon is
 * looked up by that SKU, and subclasses supply the goods type.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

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
        return getBleIotGoodsType();
    }

    @Override
    public String getSku() {
        Product product = this.product;
        // With no product the SKU is empty, so getDefIcon looks up an empty SKU.
        return product == null ? "" : product.sku;
    }

    protected abstract int getBleIotGoodsType();
}
