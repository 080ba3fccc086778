/*
 * Base for a product entry of a BLE/IoT light, where subclasses supply only the goods type id.
 */
package com.lanronia.bulblightv3.pact;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public abstract class AbsBleIotSkuItem extends AbsBleWifiSku {
    @Override
    public String getSku() {
        Product product = this.product;
        // An unset product yields an empty SKU, so getDefIcon then looks up the icon for "".
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeId();
    }

    protected abstract int getGoodsTypeId();

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
