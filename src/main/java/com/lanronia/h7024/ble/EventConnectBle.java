/*
 * Data-free event; post sends a new instance on the default EventBus.
 */
package com.lanronia.h7024.ble;

import org.greenrobot.eventbus.EventBus;

/**
 * 显式建立ble连接的事件
 */
public class EventConnectBle {

    public static void post() {
        EventBus.getDefault().post(new EventConnectBle());
    }
}
