/*
 * Describes the H7318 SKU with its default device icon for the BLE SKU list.
 */
package com.lanronia.h7318.sku;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h7318.R;

public class SkuH7318 extends AbsBleSku {

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7318;
    }

    @Override
    public String getSku() {
        return Sku.H7318;
    }
}
