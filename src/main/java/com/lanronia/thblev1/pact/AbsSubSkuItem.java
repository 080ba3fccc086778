/*
 * Base entry for the add-device list, marked to register its sku, require login and need
 * Bluetooth. Sku and default icon come from the bound product, and the goods type code is left to
 * subclasses.
 */
package com.lanronia.thblev1.pact;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;

public abstract class AbsSubSkuItem extends AbsSkuItem {
    @Override
    protected boolean shouldRegisterSku() {
        return true;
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
    public String getSku() {
        Product product = this.product;
        // Without a product the sku is empty, and getDefIcon then looks up the icon for that empty
        // sku.
        return product != null ? product.sku : "";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(this.getSku());
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    protected abstract int getGoodsTypeCode();
}
