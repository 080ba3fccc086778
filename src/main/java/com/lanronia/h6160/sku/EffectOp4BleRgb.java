/*
 * Effect op for H6160 devices of type 1 from Sku.getDeviceType. It uses the mix DIY codes and,
 * since isWifiDevice is false, the BLE-only DIY dialog. Sub-index 1 gives the key "H61601", and
 * one instance is shared.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6160.adjust.Diy;

class EffectOp4BleRgb extends AbsEffectOp4BleIot {

    @Override
    protected boolean isWifiDevice() {
        return false;
    }

    private EffectOp4BleRgb() {
        super(1);
    }

    @Override
    protected EffectCodes getEffectCodes() {
        return Diy.getMixDiySupport().effectCodes;
    }

    @Override
    protected boolean matchesDevice(AbsDevice device) {
        int type = Sku.getDeviceType(device);
        return type == 1;
    }

    private static class Builder {
        private static final EffectOp4BleRgb instance = new EffectOp4BleRgb();
    }

    public static EffectOp4BleRgb instance = Builder.instance;
}
