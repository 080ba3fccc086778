/*
 * Posts a one-flag answer on the default EventBus saying whether a Bluetooth scan may start; the
 * flag is fixed at construction and read through getStartAllowed.
 */
package com.lanronia.ble.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Send a request to check whether start Bluetooth scanning
 * 向外界请求是否可以开始蓝牙扫描
 */
public class EventCheckStartScan {
    private boolean startAllowed;

    public static void sendCheckStartScan(boolean startAllowed) {
        EventBus.getDefault().post(new EventCheckStartScan(startAllowed));
    }

    private EventCheckStartScan(boolean startAllowed) {
        this.startAllowed = startAllowed;
    }
    public boolean getStartAllowed() {
        return startAllowed;
    }
}
