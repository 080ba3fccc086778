/*
 * Describes a Bluetooth light product entry whose goods type comes from the subclass and whose sku
 * and default icon come from the attached product.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleSku;

public abstract class AbsBleSkuItem extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public int getGoodsType() {
        return getBleGoodsType();
    }

    protected abstract int getBleGoodsType();

    @Override
    public String getSku() {
        Product product = this.product;
        // A missing product yields an empty sku rather than null.
        return product == null ? "" : product.sku;
    }
}
