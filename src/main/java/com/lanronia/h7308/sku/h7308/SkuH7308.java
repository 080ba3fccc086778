/*
 * Describes the H7308 SKU for the device list: its SKU string and default list icon.
 */
package com.lanronia.h7308.sku.h7308;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h7308.R;

public class SkuH7308 extends AbsBleSku {

    @Override
    public String getSku() {
        return "H7308";
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7308;
    }
}
