/*
 * Carries the formatted device ID: postEmpty posts a failure with no ID and postId posts the read
 * ID. Both go to the default EventBus with notify fixed to true.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {
    /**
     * Null in empty events; check isWithData first.
     */
    private String id;

    private EventDeviceId(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, true);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventDeviceId(false, write, commandType, proType));
    }

    public static void postId(boolean write, byte commandType, byte proType, String id) {
        EventDeviceId event = new EventDeviceId(true, write, commandType, proType);
        event.id = id;
        EventBus.getDefault().post(event);
    }

    public String getId() {
        return id;
    }
}
