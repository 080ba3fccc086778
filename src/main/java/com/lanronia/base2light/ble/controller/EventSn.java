/*
 * Carries a device serial number string over the default EventBus. postRead posts an event with a
 * null serial number, and postWrite posts one holding the given string.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSn extends AbsControllerEvent {
    private String serialNumber;

    private EventSn(boolean write, boolean hasResult, byte command, byte proType) {
        // Passes the inverse of hasResult as the base class's last argument.
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventSn(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, String serialNumber) {
        EventSn event = new EventSn(true, hasResult, command, proType);
        event.serialNumber = serialNumber;
        EventBus.getDefault().post(event);
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
