/*
 * Event that carries a device id string beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {
    private String deviceId;

    public EventDeviceId(boolean result, boolean write, byte type, String deviceId) {
        super(result, write, type);
        this.deviceId = deviceId;
    }

    private EventDeviceId(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event whose deviceId is null and whose result is false, so getDeviceId() on it
     * returns null and subscribers must check before using the string.
     */
    public static void sendEventDeviceId(boolean write, byte type) {
        EventBus.getDefault().post(new EventDeviceId(write, type));
    }

    public String getDeviceId() {
        return deviceId;
    }
}
