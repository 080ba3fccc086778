/*
 * Same shape as EventGradual but posted by Gradual4BleWifiControllerV1; as a separate type it
 * reaches only subscribers registered for EventGradualV1. postValue sets syncStatus true with the
 * value, and postQuery sets it false without one.
 */
package com.lanronia.h6160.ble.v1;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradualV1 extends AbsControllerEvent {
    private int value;

    private EventGradualV1(boolean syncStatus, boolean write, byte command, byte proType) {
        super(syncStatus, write, command, proType, !write);
    }

    static void postQuery(boolean write, byte command, byte proType) {
        EventGradualV1 event = new EventGradualV1(false, write, command, proType);
        EventBus.getDefault().post(event);
    }

    static void postValue(boolean write, byte command, byte proType, int value) {
        EventGradualV1 event = new EventGradualV1(true, write, command, proType);
        event.value = value;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns 0 for events made by postQuery.
     */
    public int getValue() {
        return value;
    }
}
