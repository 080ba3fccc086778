/*
 * Describes one device model to the shared sku list: its sku string, its list icon, and that it
 * supports Bluetooth plus Wi-Fi.
 */
package com.lanronia.h7022.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;
import com.lanronia.h7022.R;

public class SkuH7022 extends AbsBleWifiSku {
    protected boolean supportBleWifi() {
        return true;
    }

    @Override
    public String getSku() {
        return "H7022";
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_7022;
    }
}
