/*
 * Effect op for H6160 devices of type 0 from Sku.getDeviceType. It uses the compact DIY codes and,
 * because isWifiDevice is false, the BLE-only DIY dialog. Sub-index 0 gives the key "H61600", and
 * it is kept as one shared instance.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6160.adjust.Diy;

class EffectOp4BleRgbOld extends AbsEffectOp4BleIot {

    @Override
    protected boolean isWifiDevice() {
        return false;
    }

    private EffectOp4BleRgbOld() {
        super(0);
    }

    @Override
    protected EffectCodes getEffectCodes() {
        return Diy.getCompactDiySupport().effectCodes;
    }

    @Override
    protected boolean matchesDevice(AbsDevice device) {
        int type = Sku.getDeviceType(device);
        return type == 0;
    }

    private static class Builder {
        private static final EffectOp4BleRgbOld instance = new EffectOp4BleRgbOld();
    }

    public static EffectOp4BleRgbOld instance = Builder.instance;
}
