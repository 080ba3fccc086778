/*
 * Describes the H6159 model with skus[0] and its default list icon.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;
import com.lanronia.h6159.R;

public class SkuH6159 extends AbsBleWifiSku {
    @Override
    public String getSku() {
        return Sku.skus[0];
    }


    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6159;
    }
}
