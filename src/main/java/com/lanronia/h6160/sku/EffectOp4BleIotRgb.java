/*
 * Effect op for H6160 devices whose Sku.getDeviceType is 2 or 3. It checks DIY effects against the
 * mix DIY codes and opens the wifi dialogs. Sub-index 2 gives the key "H61602", and the single
 * instance is created when Builder initializes.
 */
package com.lanronia.h6160.sku;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6160.adjust.Diy;

class EffectOp4BleIotRgb extends AbsEffectOp4BleIot {

    @Override
    protected boolean isWifiDevice() {
        return true;
    }

    private EffectOp4BleIotRgb() {
        super(2);
    }

    @Override
    protected EffectCodes getEffectCodes() {
        return Diy.getMixDiySupport().effectCodes;
    }

    @Override
    protected boolean matchesDevice(AbsDevice device) {
        int type = Sku.getDeviceType(device);
        return type == 2 || type == 3;
    }

    private static class Builder {
        private static final EffectOp4BleIotRgb instance = new EffectOp4BleIotRgb();
    }

    public static EffectOp4BleIotRgb instance = Builder.instance;
}
