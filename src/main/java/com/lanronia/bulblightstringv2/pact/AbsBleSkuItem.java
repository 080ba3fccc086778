/*
 * SKU entry whose sku comes from product, with a default icon looked up by that sku; subclasses
 * decide the goods type.
 */
package com.lanronia.bulblightstringv2.pact;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public abstract class AbsBleSkuItem extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }

    @Override
    public int getGoodsType() {
        return resolveGoodsType();
    }

    protected abstract int resolveGoodsType();
}
