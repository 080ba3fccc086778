/*
 * Posts device-ID results on the default EventBus with reply fixed to true. Only the two static
 * factories create instances, and postFailure leaves deviceId null, so subscribers should check
 * hasResult before reading the ID.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {
    private String deviceId;

    private EventDeviceId(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, true);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventDeviceId event = new EventDeviceId(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, String deviceId) {
        EventDeviceId event = new EventDeviceId(true, write, proType, commandType);
        event.deviceId = deviceId;
        EventBus.getDefault().post(event);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
