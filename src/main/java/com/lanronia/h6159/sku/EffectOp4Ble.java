/*
 * Effect operation for BLE-only devices of device type 1, using the main DIY effect codes and BLE
 * settings for DIY dialogs.
 */
package com.lanronia.h6159.sku;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6159.adjust.Diy;
import com.solritor.base2app.infra.LogInfra;

class EffectOp4Ble extends AbsEffectOp4BleIot {
    /**
     * Taken from the holder class, which builds the single instance with version code 1.
     */
    public static EffectOp4Ble INSTANCE = Builder.INSTANCE;

    @Override
    protected EffectCodes getEffectCodes() {
        return Diy.getMainSupport().effectCodes;
    }

    @Override
    protected boolean supportDevice(AbsDevice absDevice) {
        int diyOpVersionCode = Sku.getDeviceType(absDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EffectOp4Ble", "supportDevice4Detail() diyOpVersionCode = " + diyOpVersionCode);
        }
        // Only device type 1 is accepted; the logged value is that type.
        return diyOpVersionCode == 1;
    }

    @Override
    protected boolean isWifiDevice() {
        return false;
    }

    private static class Builder {
        private static final EffectOp4Ble INSTANCE = new EffectOp4Ble();

        private Builder() {
        }
    }

    private EffectOp4Ble() {
        super(1);
    }


}
