/*
 * Posts software-version results on the default EventBus with reply fixed to true and the write
 * flag passed through unchanged. Only the static factories create instances: postFailure sets
 * hasResult false and leaves softVersion null, and postValue sets it.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceSoftVersion extends AbsControllerEvent {
    private String softVersion;

    private EventDeviceSoftVersion(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, true);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventDeviceSoftVersion event = new EventDeviceSoftVersion(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, String softVersion) {
        EventDeviceSoftVersion event = new EventDeviceSoftVersion(true, write, proType, commandType);
        event.softVersion = softVersion;
        EventBus.getDefault().post(event);
    }

    public String getSoftVersion() {
        return softVersion;
    }
}
