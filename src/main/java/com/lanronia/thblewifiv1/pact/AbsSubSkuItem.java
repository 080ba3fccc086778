/*
 * Product entry for these sensors whose goods type comes from the subclass. It needs login and
 * BLE, skips sku registration, and takes its sku and icon from the product, or "" without one.
 */
package com.lanronia.thblewifiv1.pact;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;

public abstract class AbsSubSkuItem extends AbsSkuItem {
    protected abstract int getGoodsTypeCode();

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    public boolean needBle() {
        return true;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku() {
        Product product = this.product;
        return null == product ? "" : product.sku;
    }
}
