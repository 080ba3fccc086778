/*
 * Describes the H7001 SKU for the add-device list, giving its SKU string and default icon.
 */
package com.lanronia.h700123.sku.h7001;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h700123.R;

public class SkuH7001 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7001;
    }

    @Override
    public String getSku() {
        return "H7001";
    }
}
