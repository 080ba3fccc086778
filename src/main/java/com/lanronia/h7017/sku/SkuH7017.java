/*
 * SKU entry for H7017, using the same SKU string and default icon as MainH7017.
 */
package com.lanronia.h7017.sku;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h7017.R;

public class SkuH7017 extends AbsBleSku {
    @Override
    public String getSku() {
        return "H7017";
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7017;
    }
}
