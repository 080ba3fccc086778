/*
 * Base catalogue entry for a product. The goods type comes from the subclass's getProductType, and
 * the sku is read from the product, or is empty without one. The default icon is looked up by that
 * sku. Entries require login and BLE, and do not register their sku.
 */
package com.lanronia.thmultiblev1.pact;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;

public abstract class AbsSubSkuItem extends AbsSkuItem {
    @Override
    public int getGoodsType() {
        return getProductType();
    }

    protected abstract int getProductType();

    @Override
    public String getSku() {
        Product product = this.product;
        return product != null ? product.sku : "";
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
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
    protected boolean shouldRegisterSku() {
        return false;
    }
}
