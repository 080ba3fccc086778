/*
 * Describes the BLE sku for goods type 42; the sku comes from the attached product, or is empty
 * when there is none, and the icon follows the sku.
 */
package com.lanronia.hollowlamp.pact.ble;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public class H6055Maker extends AbsBleSku {

    @Override
    public int getGoodsType() {
        return 42;
    }

    @Override
    public String getSku() {
        Product product = this.product;
        return  product == null ? "" : product.sku;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
