/*
 * Carries the hardware version string: postEmpty posts a failure and postVersion posts the read
 * value, both on the default EventBus. Unlike the software-version event, notify is the inverse of
 * write, so it is true for reads and false for writes.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceHardVersion extends AbsControllerEvent {
    /**
     * Null when the event came from postEmpty.
     */
    private String version;

    private EventDeviceHardVersion(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, !write);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventDeviceHardVersion(false, write, commandType, proType));
    }

    public static void postVersion(boolean write, byte commandType, byte proType, String version) {
        EventDeviceHardVersion event = new EventDeviceHardVersion(true, write, commandType, proType);
        event.version = version;
        EventBus.getDefault().post(event);
    }

    public String getVersion() {
        return version;
    }
}
