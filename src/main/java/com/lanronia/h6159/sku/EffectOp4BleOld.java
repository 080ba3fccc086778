/*
 * Effect operation for BLE-only devices of device type 0, built once with version code 0.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6159.adjust.Diy;

class EffectOp4BleOld extends AbsEffectOp4BleIot {
    public static EffectOp4BleOld INSTANCE = Builder.INSTANCE;

    @Override
    protected EffectCodes getEffectCodes() {
        // Uses the alternate DIY effect codes, while the operations for types 1 to 3 use the main
        // ones.
        return Diy.getAltSupport().effectCodes;
    }

    @Override
    protected boolean supportDevice(AbsDevice absDevice) {
        return Sku.getDeviceType(absDevice) == 0;
    }

    @Override
    protected boolean isWifiDevice() {
        return false;
    }

    private static class Builder {
        private static final EffectOp4BleOld INSTANCE = new EffectOp4BleOld();

        private Builder() {
        }
    }

    private EffectOp4BleOld() {
        super(0);
    }
}
