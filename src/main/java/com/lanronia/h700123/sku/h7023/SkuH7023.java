/*
 * Supplies the H7023 SKU code and its default icon to the AbsBleSku base.
 */
package com.lanronia.h700123.sku.h7023;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h700123.R;

public class SkuH7023 extends AbsBleSku {
    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7001;
    }

    @Override
    public String getSku() {
        return "H7023";
    }
}
