/*
 * Sets up Wi-Fi-only SKU entries: they need login but no Bluetooth, are not registered as SKUs,
 * and take their SKU from the product, or an empty string without one.
 */
package com.lanronia.plugv1.pact;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.theme.ThemeM;

abstract class AbsIotSkuItem extends AbsSkuItem {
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
        return false;
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIconBySpec(getSku(), "");
    }


    @Override
    public String getSku() {
        return product == null ? "" : product.sku;
    }
}
