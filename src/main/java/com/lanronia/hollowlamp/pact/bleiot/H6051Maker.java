/*
 * Supplies the SKU, default icon and a fixed goods type of 37 for this device maker; the SKU comes
 * from the product field and the icon is looked up by that SKU.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public class H6051Maker extends AbsBleWifiSku {

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        Product product = this.product;
        // A null product gives an empty SKU instead of throwing.
        return product==null?"":product.sku;
    }

    @Override
    public int getGoodsType() {
        return 37;
    }
}
