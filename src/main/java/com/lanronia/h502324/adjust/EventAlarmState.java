package com.lanronia.h502324.adjust;

import org.greenrobot.eventbus.EventBus;

/**
 * The arming state of one H5023/H5024 device changed (read from its IoT answer).
 */
public class EventAlarmState {
    private final String sku;
    private final String device;
    private final int armingState;

    private EventAlarmState(String sku, String device, int armingState) {
        this.sku = sku;
        this.device = device;
        this.armingState = armingState;
    }

    public static void post(String sku, String device, int armingState) {
        EventBus.getDefault().post(new EventAlarmState(sku, device, armingState));
    }
}
