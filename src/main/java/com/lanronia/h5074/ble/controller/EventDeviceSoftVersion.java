/*
 * Carries the software version string: postEmpty posts a failure and postVersion posts the read
 * value, on the default EventBus. notify is fixed to true whatever the write flag is.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceSoftVersion extends AbsControllerEvent {
    /**
     * Null when the event came from postEmpty.
     */
    private String version;

    private EventDeviceSoftVersion(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, true);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventDeviceSoftVersion(false, write, commandType, proType));
    }

    public static void postVersion(boolean write, byte commandType, byte proType, String version) {
        EventDeviceSoftVersion event = new EventDeviceSoftVersion(true, write, commandType, proType);
        event.version = version;
        EventBus.getDefault().post(event);
    }

    public String getVersion() {
        return version;
    }
}
