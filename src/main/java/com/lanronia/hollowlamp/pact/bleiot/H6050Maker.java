/*
 * Describes goods type 27 for a BLE-plus-Wi-Fi product. The sku comes from product and is empty
 * when there is no product; the default icon comes from ThemeM for that sku.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public class H6050Maker extends AbsBleWifiSku {
    @Override
    public int getGoodsType() {
        return 27;
    }

    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
