/*
 * Sku entry shared by both barbecue goods types. It reads its sku and icon from the inherited
 * product, needs Bluetooth, needs no login and does not register its sku. Subclasses supply the
 * goods type.
 */
package com.lanronia.pact_bbqv1.pact;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.sku.Product;
import com.lanronia.pact_bbqv1.R;

public abstract class AbsSubSkuItem extends AbsSkuItem {
    @Override
    public String getSku() {
        Product product = this.product;
        // With no product set, the sku falls back to an empty string.
        if (product!=null){
            return product.sku;
        }
        return "";
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    public boolean needBle() {
        return true;
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    public int getGoodsType() {
        return getSkuGoodsType();
    }

    @Override
    public int getDefIcon() {
        // A missing product or any goods type other than 29 keeps this default icon, so 28 gives
        // the 5181 icon.
        int defIcon = R.mipmap.add_list_type_device_5181;
        Product product = this.product;
        // goods type 29 is the H5183
        if (product != null && 29 == product.goodsType) {
            defIcon = R.mipmap.add_list_type_device_5183;
        }
        return defIcon;
    }

    protected abstract int getSkuGoodsType();
}
