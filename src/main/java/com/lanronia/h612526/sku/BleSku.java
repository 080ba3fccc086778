/*
 * Add-list item for one model code, with its icon taken from Sku.getDeviceIcon.
 */
package com.lanronia.h612526.sku;

import com.lanronia.base2light.light.AbsBleSku;

class BleSku extends AbsBleSku {
    private String sku;
    BleSku(String sku){
        this.sku=sku;
    }
    @Override
    public int getDefIcon() {
        return Sku.getDeviceIcon(getSku());
    }

    @Override
    public String getSku() {
        return sku;
    }
}
