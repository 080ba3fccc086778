/*
 * Posts hardware-version results on the default EventBus. postFailure leaves hardVersion null and
 * postValue sets it. Unlike the battery event, reply is the inverse of the write flag: a read
 * result is marked as a reply and a write result is not. Subscribers should check hasResult before
 * using the string.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceHardVersion extends AbsControllerEvent {
    private String hardVersion;

    private EventDeviceHardVersion(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventDeviceHardVersion event = new EventDeviceHardVersion(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, String hardVersion) {
        EventDeviceHardVersion event = new EventDeviceHardVersion(true, write, proType, commandType);
        event.hardVersion = hardVersion;
        EventBus.getDefault().post(event);
    }

    public String getHardVersion() {
        return hardVersion;
    }
}
