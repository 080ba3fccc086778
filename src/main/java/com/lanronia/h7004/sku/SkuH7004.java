/*
 * Describes the H7004 as a Bluetooth SKU item, using the shared Sku constant and its default icon.
 */
package com.lanronia.h7004.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH7004 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }

    @Override
    public String getSku() {
        return Sku.SKU;
    }
}
