/*
 * SKU item for H7024, giving its SKU string and the same default icon that MainH7024 uses.
 */
package com.lanronia.h7024.sku;

import com.lanronia.base2light.light.AbsBleSku;
import com.lanronia.h7024.R;

public class SkuH7024 extends AbsBleSku {

    @Override
    public String getSku() {
        return "H7024";
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7024;
    }
}
