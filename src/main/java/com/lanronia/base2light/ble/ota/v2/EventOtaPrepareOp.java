package com.lanronia.base2light.ble.ota.v2;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted by an OTA transfer once the firmware is loaded: the light's screen sends its OTA prepare
 * command and hands the device's answer back (OtaFlagV2.dispatchOtaPrepare or
 * OtaOpV3.onOtaPrepare).
 */
public class EventOtaPrepareOp {
    public static void post() {
        EventBus.getDefault().post(new EventOtaPrepareOp());
    }
}
