/*
 * Describes the H6139 light model: its SKU string and an icon looked up by that string.
 */
package com.lanronia.h613839.sku;

import com.lanronia.base2light.light.AbsBleSku;

public class SkuH6139 extends AbsBleSku {
    @Override
    public String getSku() {
        return "H6139";
    }

    @Override
    public int getDefIcon() {
        return Sku.getIcon(getSku());
    }
}
