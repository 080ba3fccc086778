/*
 * Posts whether Bluetooth is enabled as an immutable event on the default EventBus;
 * sendStatusEvent is the only way to build one.
 */
package com.lanronia.ble.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙状态事件
 */
public class BTStatusEvent {
    private boolean enabled;

    private BTStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public static void sendStatusEvent(boolean enabled) {
        BTStatusEvent btBleStatusEvent = new BTStatusEvent(enabled);
        EventBus.getDefault().post(btBleStatusEvent);
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
