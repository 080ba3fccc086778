/*
 * Base SKU item for the barbecue devices: a fixed icon, Bluetooth required, no login and no SKU
 * registration. Subclasses supply only the goods type.
 */
package com.lanronia.bbqmulti.pact;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.bbqmulti.R;

public abstract class AbsSubSkuItem extends AbsSkuItem {
    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_5183;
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
    protected boolean shouldRegisterSku() {
        return false;
    }

    protected abstract int getSkuGoodsType();

    @Override
    public int getGoodsType() {
        return getSkuGoodsType();
    }

    @Override
    public String getSku() {
        // Falls back to an empty string while no product is set.
        return null != super.product ? super.product.sku : "";
    }
}
