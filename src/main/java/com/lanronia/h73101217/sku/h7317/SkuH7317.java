/*
 * Declares the H7317 BLE SKU, whose default icon Sku.getAddListIcon resolves from that same
 * string.
 */
package com.lanronia.h73101217.sku.h7317;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h73101217.sku.Sku;

public class SkuH7317 extends AbsBleSku {
    @Override
    public String getSku() {
        return "H7317";
    }

    @Override
    public int getDefIcon() {
        return Sku.getAddListIcon(getSku());
    }
}
