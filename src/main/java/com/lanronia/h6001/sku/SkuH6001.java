/*
 * Describes the H6001 model to the base light framework through its model code and default list
 * icon.
 */
package com.lanronia.h6001.sku;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h6001.R;

public class SkuH6001 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6001;
    }

    @Override
    public String getSku() {
        return "H6001";
    }

}
