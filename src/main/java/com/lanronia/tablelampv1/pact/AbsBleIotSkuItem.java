/*
 * Base SKU entry: the icon is looked up from the theme by SKU, and the goods type comes from the
 * subclass.
 */
package com.lanronia.tablelampv1.pact;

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


    protected abstract int getGoodsTypeId();


    @Override
    public String getSku() {
        // A missing product gives an empty SKU, which is also what getDefIcon then looks up.
        return product == null ? "" : product.sku;
    }

}
