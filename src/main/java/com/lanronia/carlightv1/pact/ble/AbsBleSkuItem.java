/*
 * Base SKU item for BLE lights. The SKU comes from product, or is empty when product is null, and
 * the default icon is looked up from ThemeM by that SKU. Subclasses give the goods type code.
 */
package com.lanronia.carlightv1.pact.ble;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public abstract class AbsBleSkuItem extends AbsBleSku {

    @Override
    public String getSku() {
        return product==null?"":product.sku;
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    protected abstract int getGoodsTypeCode();
}
