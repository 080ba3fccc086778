/*
 * Base sku item for BLE lights. The goods type comes from the subclass type code, the sku from
 * product (empty when product is null), and the default icon from ThemeM by that sku.
 */
package com.lanronia.bulblightstringv1.pact.ble;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public abstract class AbsBleSkuItem extends AbsBleSku {

    @Override
    public int getGoodsType() {
        return getTypeCode();
    }

    protected abstract int getTypeCode();

    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }
}
