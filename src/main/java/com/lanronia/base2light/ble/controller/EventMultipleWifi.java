/*
 * Its package-private factories post a bare Wi-Fi multi-packet event with no payload of its own.
 * Subscribers can use only the inherited flags, command and protocol type.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleWifi extends AbsControllerEvent {
    private EventMultipleWifi(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, false);
    }

    static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventMultipleWifi(false, hasResult, command, proType));
    }

    /**
     * success rides in the write slot, with hasResult true.
     */
    static void postWrite(boolean success, byte command, byte proType) {
        EventMultipleWifi event = new EventMultipleWifi(success, true, command, proType);
        EventBus.getDefault().post(event);
    }
}
