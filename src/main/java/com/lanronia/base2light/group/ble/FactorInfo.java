/*
 * Holds a group's settings and its device, and gives goods type and SKU from that device; a
 * positive value passed to setGoodsType overrides the device's goods type, while zero or less
 * falls back to it.
 */
package com.lanronia.base2light.group.ble;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;

public class FactorInfo {
    public boolean active;
    public boolean enabled;
    public DeviceModel device;
    public int mode;
    public int level;
    public AbsMode absMode;

    private int goodsTypeOverride = 0;

    public int getGoodsType() {
        if (this.goodsTypeOverride > 0) {
            return this.goodsTypeOverride;
        }
        // With no device, the goods type is 0 and getSku returns an empty string.
        return device != null ? device.getGoodsType() : 0;
    }

    public String getSku() {
        return device != null ? device.getSku() : "";
    }

    public void setGoodsType(int goodsType) {
        goodsTypeOverride = goodsType;
    }
}
