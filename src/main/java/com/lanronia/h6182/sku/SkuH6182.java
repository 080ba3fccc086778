/*
 * Describes the H6182 sku item, a Bluetooth and Wi-Fi device that uses the 6182 list icon.
 */
package com.lanronia.h6182.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;

public class SkuH6182 extends AbsBleWifiSku {
    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6182";
    }


}
