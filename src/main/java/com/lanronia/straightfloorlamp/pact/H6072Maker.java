/*
 * Describes one sku item for goods type 30: its sku comes from the inherited product field, and
 * its icon is looked up in the theme registry by that sku.
 */
package com.lanronia.straightfloorlamp.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public class H6072Maker extends AbsBleWifiSku {

    @Override
    public String getSku() {
        // Falls back to an empty string when no product is set, so the icon lookup then runs with
        // an empty sku.
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return 30;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
