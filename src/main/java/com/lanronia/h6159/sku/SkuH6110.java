/*
 * Lists the H6110 model by pairing skus[1] with its default icon.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;
import com.lanronia.h6159.R;

public class SkuH6110 extends AbsBleWifiSku {

    @Override
    public String getSku() {
        return Sku.skus[1];
    }


    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6110;
    }
}
