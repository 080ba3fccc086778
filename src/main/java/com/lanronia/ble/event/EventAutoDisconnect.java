/*
 * Carries no data, so subscribers react to its type alone; only sendEventAutoDisconnect can create
 * and post it.
 */
package com.lanronia.ble.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 硬件检测到自动断开蓝牙, 触发断开事件
 */
public class EventAutoDisconnect {
    private EventAutoDisconnect() {
    }

    public static void sendEventAutoDisconnect() {
        EventBus.getDefault().post(new EventAutoDisconnect());
    }
}
