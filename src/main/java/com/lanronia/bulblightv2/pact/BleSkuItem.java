/*
 * Sku list entry for goods type 20 BLE lights, using the themed icon of its sku.
 */
package com.lanronia.bulblightv2.pact;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class BleSkuItem extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public int getGoodsType() {
        return 20;
    }

    @Override
    public String getSku() {
        Product product = this.product;
        // With no product set, the sku is an empty string.
        return product == null ? "" : product.sku;
    }
}
