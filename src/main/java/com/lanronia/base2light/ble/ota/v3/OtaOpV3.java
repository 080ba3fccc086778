package com.lanronia.base2light.ble.ota.v3;

import com.lanronia.base2light.ble.ota.v2.OtaManagerV2;

/**
 * The one OTA transfer of lights whose GATT callback feeds it directly (inOta decides where the
 * callbacks go); the prepare answer comes from the update screen (onOtaPrepare).
 */
public final class OtaOpV3 extends OtaManagerV2 {
    private static final OtaOpV3 INSTANCE = new OtaOpV3();

    private OtaOpV3() {
    }

    public static OtaOpV3 getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getTag() {
        return "OtaOpV3";
    }

    @Override
    protected void attach() {
    }

    @Override
    protected void detach() {
    }
}
