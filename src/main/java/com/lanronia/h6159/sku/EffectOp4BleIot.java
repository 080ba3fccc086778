/*
 * Effect operation for BLE+Wi-Fi devices of device types 2 and 3, built once with version code 2;
 * DIY effects use Wi-Fi settings and the main effect codes.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6159.adjust.Diy;

class EffectOp4BleIot extends AbsEffectOp4BleIot {

    /**
     * Single shared instance, built by the holder class.
     */
    static EffectOp4BleIot INSTANCE = Builder.INSTANCE;

    private static class Builder {
        private static final EffectOp4BleIot INSTANCE = new EffectOp4BleIot();

        private Builder() {
        }
    }

    private EffectOp4BleIot() {
        super(2);
    }

    @Override
    protected EffectCodes getEffectCodes() {
        return Diy.getMainSupport().effectCodes;
    }

    @Override
    protected boolean supportDevice(AbsDevice absDevice) {
        int diyOpVersionCode = Sku.getDeviceType(absDevice);
        return 2 == diyOpVersionCode || 3 == diyOpVersionCode;
    }

    @Override
    protected boolean isWifiDevice() {
        return true;
    }
}
