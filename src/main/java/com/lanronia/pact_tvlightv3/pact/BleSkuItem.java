/*
 * The sku-list entry for goods type 23; its sku comes from the bound product (empty without one),
 * and the icon is looked up by that sku.
 */
package com.lanronia.pact_tvlightv3.pact;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItem extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        Product product = this.product;
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return 23;
    }

}
