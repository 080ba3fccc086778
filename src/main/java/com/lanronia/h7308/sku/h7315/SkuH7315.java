/*
 * Gives AbsBleSku the H7315 SKU string and its default list icon.
 */
package com.lanronia.h7308.sku.h7315;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h7308.R;

public class SkuH7315 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7315;
    }

    @Override
    public String getSku() {
        return "H7315";
    }

}
