/*
 * Registers H6188 as a BLE/Wi-Fi SKU and gives it the default icon from Sku.
 */
package com.lanronia.h6188.sku;

import com.lanronia.base2light.light.AbsBleWifiSku;

/**
 * 这个类中定义当前sku需要关联的功能
 */
public class SkuH6188 extends AbsBleWifiSku {

    @Override
    public String getSku() {
        return "H6188";
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefaultIcon(getSku());
    }

}
