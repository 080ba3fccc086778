/*
 * Declares the H7312 BLE SKU, whose default icon Sku.getAddListIcon resolves from that same
 * string.
 */
package com.lanronia.h73101217.sku.h7312;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h73101217.sku.Sku;

public class SkuH7312 extends AbsBleSku {
    @Override
    public String getSku() {
        return "H7312";
    }

    @Override
    public int getDefIcon() {
        return Sku.getAddListIcon(getSku());
    }
}
